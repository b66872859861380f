/*
 * Sends settings-page requests for one hub (upgrade, removal, rename and parameter read) through
 * CEMConnectLib and forwards each reply to BasicSetPresenter. CemNetworkResponse first lets
 * BaseModel handle an invalid token, then matches response.type. Upgrade and parameter replies are
 * parsed from JSON into DevUpgradeBean or DeviceParametersInfo. Remove and rename replies pass
 * only response.msg.
 */
package com.example.cem.meterboxconnect.Model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norribex.meterboxconnect.CEMConnectLib;
import com.norribex.meterboxconnect.ConnectMsgObj;
import com.norribex.meterboxconnect.ServerState_Enmu;
import com.example.cem.meterboxconnect.Presenter.BasicSetPresenter;
import com.example.cem.meterboxconnect.bean.DevUpgradeBean;
import com.example.cem.meterboxconnect.bean.DeviceParametersInfo;

public class BasicSetModel extends BaseModel<BasicSetPresenter> {
    public BasicSetModel(BasicSetPresenter presenter) {
        super(presenter);
    }

    public void devUpgrade( String hubId){
        CEMConnectLib.getInstance().DevUpgrade(hubId);
    }
    public void devRemove(String hubId ){
        CEMConnectLib.getInstance().DevRemove(hubId);
    }

    public void changeDeviceName( String deviceId ,String newName ,String measurePoint){
        CEMConnectLib.getInstance().ChangeDevName( deviceId ,newName ,measurePoint);
    }

    public void getDevParameters( String devId ){
        CEMConnectLib.getInstance().DevParameters(devId);
    }

    @Override
    public void CemNetworkResponse(ConnectMsgObj response) {
        super.CemNetworkResponse(response);
        switch (response.type) {
            case DevUpgrade:
                // A Success state with a null payload still counts as a failure, since there is
                // nothing to map onto DevUpgradeBean.
                if( response.state == ServerState_Enmu.Success  && response.data != null){
                    DevUpgradeBean devUpgradeBean = JSON.toJavaObject(JSONObject.parseObject(response.data.toString()),DevUpgradeBean.class);
                    presenter.devUpgradeSuccess( devUpgradeBean );
                }else {
                    presenter.devUpgradeFail( response.msg );
                }
                break;
            case DevRemove:
                // Removal and rename succeed on state alone, and they pass the server message to
                // the presenter in both outcomes.
                if( response.state == ServerState_Enmu.Success  ){
                    presenter.removeSuccess( response.msg );
                }else {
                    presenter.removeFail( response.msg );
                }
                break;
            case ChangeDevName:
                if(response.state == ServerState_Enmu.Success ){
                    presenter.changeSuccess( response.msg );
                }else {
                    presenter.changeFail( response.msg );
                }
                break;
            case DevParameters:
                if( response.state == ServerState_Enmu.Success  && response.data != null){
                    // The payload is first parsed to a JSONObject and then converted, so a payload
                    // that is not an object fails during parsing. Errors here are not caught.
                    DeviceParametersInfo info = JSON.toJavaObject(JSON.parseObject(response.data.toString()),DeviceParametersInfo.class);
                    presenter.getDevParametersSuc( info );
                }else {
                    presenter.getDevParametersFail( response.msg );
                }
                break;
        }
    }
}
