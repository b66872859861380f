/*
 * Connects the add-device screen to its model for listing hubs, listing vibration devices under an
 * id, lighting a device's pilot lamp, disconnecting a device, adding a device by id and name, and
 * renaming it with a measure point. Each request method hands its arguments straight to the model,
 * and each success or failure method passes its result or message straight to the activity. The
 * presenter keeps no state beyond the view and model that BasePresenter sets up. Request and reply
 * are separate calls, so the screen learns the outcome only through the later callback.
 */
package com.example.cem.meterboxconnect.Presenter;

import com.example.cem.meterboxconnect.Model.AddDeviceModel;
import com.example.cem.meterboxconnect.activity.AddDeviceActivity;
import com.example.cem.meterboxconnect.bean.HubInfo;
import com.example.cem.meterboxconnect.bean.VibratesDevStatus;

import java.util.List;

public class AddDevicePresenter extends BasePresenter<AddDeviceActivity,AddDeviceModel> {

    public AddDevicePresenter(AddDeviceActivity baseView) {
        super(baseView);
    }

    /**
     * Called from the BasePresenter constructor, so the model exists before any request method can
     * run.
     */
    @Override
    void setBaseModel() {
        baseModel = new AddDeviceModel(this);
    }

    public void getDevHubList(){
        baseModel.getDevHubList();
    }
    public void getDevHubListSuccess(List<HubInfo> result){
        baseView.getHubListSuccess(result);
    }

    public void getDevHubListFail(String msg){
        baseView.getHubListFail(msg);
    }

    public void getVibratesDev(String id){
        baseModel.getVibratesDev(id);
    }
    public void getVibratesDevSuccess(List<VibratesDevStatus> result){
        baseView.getVibratesDevSuccess(result);
    }

    public void getVibratesDevFail(String msg){
        baseView.getVibratesDevFail(msg);
    }

    public void devLedPilotlamp(String deviceId){
        baseModel.devLedPilotlamp(deviceId);
    }
    public void devLedSuccess(){
        baseView.devLedPilotlampSuc();
    }
    public void devLedFail(String msg){
        baseView.devLedPilotlampFail(msg);
    }
    public void hubDisDevice(String deviceId){
        baseModel.hubDisDevice(deviceId);
    }
    public void devDisconnectionSuccess(){
        baseView.devDisconnectionSuccess();
    }
    public void devDisconnectionFail(String msg){
        baseView.devDisconnectionFail(msg);
    }
    public void addDev(String deviceId,String name){
        baseModel.addDevice(deviceId,name);
    }
    public void addDevSuc(){
        baseView.addDevSuc();
    }

    public void addDevSucFail(String s){
        baseView.addDevSucFail(s);
    }
    public void changeDeviceName(String deviceId,String name,String measurePoint){
        baseModel.changeDeviceName(deviceId,name,measurePoint);
    }
    public void changeSuccess(String success){
        baseView.changeSuccess(success);
    }
    public void changeFail(String msg){
        baseView.changeFail(msg);
    }
}
