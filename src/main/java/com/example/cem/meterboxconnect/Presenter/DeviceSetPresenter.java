/*
 * Backs the device settings screen: reading and writing device parameters, disconnecting a device
 * from its hub, starting a device, and changing its name and measure point. Requests go to the
 * model unchanged, and the model's replies are forwarded to the activity. Parameters are written
 * as a CemDevParmObj keyed by device id.
 */
package com.example.cem.meterboxconnect.Presenter;

import com.norribex.meterboxconnect.CemDevParmObj;
import com.example.cem.meterboxconnect.Model.DeviceSetModel;
import com.example.cem.meterboxconnect.activity.DeviceSetActivity;
import com.example.cem.meterboxconnect.bean.DeviceParametersInfo;

public class DeviceSetPresenter extends BasePresenter<DeviceSetActivity,DeviceSetModel> {

    public DeviceSetPresenter(DeviceSetActivity baseView) {
        super(baseView);
    }

    public void getDevParameters(String devId){
        baseModel.getDevParameters(devId);
    }

    public void getDevParametersSuc(DeviceParametersInfo result){
        baseView.refrashParameters(result);
    }
    public void getDevParametersFail(String msg){
        baseView.getParameterFail(msg);
    }
    /**
     * The parameter object is passed on unchanged; the outcome is reported through
     * setDevParametersSuc or setDevParametersFail.
     */
    public void setDevParameters(String deviceId,CemDevParmObj result){
        baseModel.setDevParameters(deviceId,result);
    }

    public void setDevParametersSuc(String msg){
        baseView.setParameterSuc(msg);
    }
    public void setDevParametersFail(String msg){
        baseView.setParameterFail(msg);
    }

    public void hubDisDevice(String deviceId){
        baseModel.hubDisDevice(deviceId);
    }

    public void runDevice(String deviceId){
        baseModel.runDevice(deviceId);
    }


    public void hubDisDeviceSuc(String msg){
    }
    public void hubDisDeviceFail(String msg){

    }

    public void deviceRunSuccess(String msg){
        baseView.deviceRunSuccess(msg);
    }
    public void deviceRunFail(String msg){
        baseView.deviceRunFail(msg);
    }
    @Override
    void setBaseModel() {
        baseModel = new DeviceSetModel(this);
    }

    /**
     * The name and the measure point are sent together in one request; the reply reaches the view
     * through changeNameSuc or changeNameFail.
     */
    public void changeNameAndPoint(String deviceId,String name,String measurePoint){
        baseModel.changeDeviecName(deviceId,name,measurePoint);
    }
    public void changeNameSuc(String msg){
        baseView.changeNameSuc(msg);
    }
    public void changeNameFail(String msg){
        baseView.changeNameFail(msg);
    }
}
