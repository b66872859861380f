/*
 * Drives the device settings screen: reading and writing a hub's parameters, disconnecting it,
 * renaming it and sending DevSwitch to it. Each action is one CEMConnectLib call, and its reply
 * comes back in CemNetworkResponse and goes to DeviceSetPresenter. Only the parameter read returns
 * data, parsed into DeviceParametersInfo. The other replies pass only response.msg, on success as
 * well as on failure.
 */
package com.example.cem.meterboxconnect.Model;

import com.alibaba.fastjson.JSON;
import com.norribex.meterboxconnect.CEMConnectLib;
import com.norribex.meterboxconnect.CemDevParmObj;
import com.norribex.meterboxconnect.ConnectMsgObj;
import com.norribex.meterboxconnect.ServerState_Enmu;
import com.example.cem.meterboxconnect.Presenter.DeviceSetPresenter;
import com.example.cem.meterboxconnect.bean.DeviceParametersInfo;

public class DeviceSetModel extends BaseModel<DeviceSetPresenter> {
    public DeviceSetModel(DeviceSetPresenter presenter) {
        super(presenter);
    }

    public void getDevParameters(String hubId){
        CEMConnectLib.getInstance().DevParameters(hubId);
    }

    public void setDevParameters(String hubId , CemDevParmObj parmObj  ){
        // The CemDevParmObj is handed to the library as the caller built it, and no values are
        // checked here.
        CEMConnectLib.getInstance().DevSeting(hubId,parmObj );
    }

    public void hubDisDevice(String hubId){
        CEMConnectLib.getInstance().DevDisconnection(hubId);
    }

    public void changeDeviecName( String deviceId ,String newName ,String measurePoint){
        CEMConnectLib.getInstance().ChangeDevName(deviceId,newName,measurePoint);
    }

    public void runDevice(String hubId){
        // DevSwitch is always sent with true from this model. Its reply is reported through
        // deviceRunSuccess or deviceRunFail.
        CEMConnectLib.getInstance().DevSwitch( hubId ,true );
    }

    @Override
    public void CemNetworkResponse(ConnectMsgObj response) {
        super.CemNetworkResponse(response);
        switch (response.type) {
            case DevParameters:
                // This needs both a Success state and a non-null payload. The object is parsed and
                // then mapped to DeviceParametersInfo, and parse errors are left uncaught.
                if( response.state == ServerState_Enmu.Success  && response.data != null){
                    DeviceParametersInfo info = JSON.toJavaObject(JSON.parseObject(response.data.toString()),DeviceParametersInfo.class);
                    presenter.getDevParametersSuc( info );
                }else {
                    presenter.getDevParametersFail( response.msg );
                }
                break;
            case DevSeting:
                // Parameter writes are judged by state only, and response.data is not read for
                // this reply.
                if(response.state == ServerState_Enmu.Success  ){
                    presenter.setDevParametersSuc(response.msg);
                }else {
                    presenter.setDevParametersFail(response.msg);
                }
                break;
            case DevDisconnection:
                if( response.state == ServerState_Enmu.Success ){
                    presenter.hubDisDeviceSuc(response.msg);
                }else {
                    presenter.hubDisDeviceFail(response.msg);
                }
                break;
            case ChangeDevName:
                if (response.state ==  ServerState_Enmu.Success   ){
                    presenter.changeNameSuc(response.msg);
                }else {
                    presenter.changeNameFail(response.msg);
                }
                break;
            case DevSwitch:
                if( response.state == ServerState_Enmu.Success  ){
                    presenter.deviceRunSuccess(response.msg);
                }else {
                    presenter.deviceRunFail(response.msg);
                }
                break;
        }
    }
}
