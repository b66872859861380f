/*
 * Sends the add-device screen's requests (hub list, vibration devices of a hub, LED pilot lamp,
 * disconnect, add and rename) through the CEMConnectLib singleton and reports each outcome to
 * AddDevicePresenter. The request methods return nothing. Their replies are delivered separately
 * to CemNetworkResponse, which BaseModel registers with the library in setConnectListener. Only
 * the hub-list and vibration-device replies carry data, which fastjson parses into HubInfo or
 * VibratesDevStatus lists.
 */
package com.example.cem.meterboxconnect.Model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.norribex.meterboxconnect.CEMConnectLib;
import com.norribex.meterboxconnect.ConnectMsgObj;
import com.norribex.meterboxconnect.ServerState_Enmu;
import com.example.cem.meterboxconnect.Presenter.AddDevicePresenter;
import com.example.cem.meterboxconnect.bean.HubInfo;
import com.example.cem.meterboxconnect.bean.VibratesDevStatus;
import com.example.cem.meterboxconnect.tools.LocationTool;

import java.util.List;

public class AddDeviceModel extends BaseModel<AddDevicePresenter> {
    public AddDeviceModel(AddDevicePresenter presenter ) {
        super(presenter);
    }

    public void getDevHubList(){
        CEMConnectLib.getInstance().DevHubList();
    }

    public void getVibratesDev(String hubId ){
        CEMConnectLib.getInstance().GetVibratesDev(hubId ,true);
    }
    public void devLedPilotlamp( String devId ){
        CEMConnectLib.getInstance().DevLedPilotlamp(devId);
    }
    public void hubDisDevice(String devId){
        CEMConnectLib.getInstance().DevDisconnection( devId );
    }

    public void addDevice(String deviceId ,String deviceName){
        // Latitude and longitude are read from LocationTool at the moment this is called and sent
        // along with the new device's id and name.
        CEMConnectLib.getInstance().AddDevice( deviceId ,deviceName, LocationTool.getInstance().getLatitude(),LocationTool.getInstance().getLongitude());
    }

    public void changeDeviceName( String deviceId ,String newName ,String measurePoint){
        CEMConnectLib.getInstance().ChangeDevName( deviceId ,newName ,measurePoint );
    }

    @Override
    public void CemNetworkResponse(ConnectMsgObj response) {
        // The base handler runs first, so a token-invalid reply clears the session and shows the
        // re-login dialog. The switch below still runs afterwards and reports that reply as a
        // failure if its type has a case.
        super.CemNetworkResponse(response);
        // Reply types without a case here are ignored by this model.
        switch (response.type) {
            case DevHubList:
                // A Success state with a null payload is still reported as a failure. JSON errors
                // in this branch are not caught here.
                if(response.state == ServerState_Enmu.Success && response.data != null) {
                    List<HubInfo> list = JSON.parseObject(response.data.toString(), new TypeReference<List<HubInfo>>() {});
                    presenter.getDevHubListSuccess(list);
                }else {
                    presenter.getDevHubListFail(response.msg);
                }
                break;
            case GetVibratesDev:
                if(response.getState() == ServerState_Enmu.Success && response.data != null){
                    try {
                        // The payload must be a JSON object holding a "vibrates" array.
                        // {"vibrates":[...]} becomes a VibratesDevStatus list, while a missing key
                        // or any parse error is reported as a failure with response.msg.
                        if (JSON.parseObject(response.data.toString()).containsKey("vibrates")) {
                            List<VibratesDevStatus> list = JSON.parseArray(JSON.parseObject(response.data.toString()).getString("vibrates"), VibratesDevStatus.class);
                            presenter.getVibratesDevSuccess(list);
                        }else {
                            presenter.getVibratesDevFail( response.msg);
                        }
                    }catch (Exception e){
                        presenter.getVibratesDevFail( response.msg);
                    }
                }else {
                    presenter.getVibratesDevFail( response.msg);
                }
                break;
            case DevLedPilotlamp:
                if( response.getState() == ServerState_Enmu.Success  ){
                    presenter.devLedSuccess( );
                }else {
                    presenter.devLedFail(response.msg);
                }
                break;
            case DevDisconnection:
                if(response.getState() == ServerState_Enmu.Success ){
                    presenter.devDisconnectionSuccess( );
                }else {
                    presenter.devDisconnectionFail(response.msg);
                }
                break;
            case DevAdd:
                if( response.getState() == ServerState_Enmu.Success  ){
                    presenter.addDevSuc();
                }else {
                    presenter.addDevSucFail( response.msg);
                }
                break;
            case ChangeDevName:
                // This is the only case in this model that passes response.msg to the presenter on
                // success.
                if(response.state == ServerState_Enmu.Success ){
                    presenter.changeSuccess( response.msg );
                }else {
                    presenter.changeFail( response.msg );
                }
                break;
        }
    }
}
