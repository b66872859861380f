/*
 * Backs the basic settings screen: checking for a device upgrade, removing a device, renaming it
 * with a measure point, and reading its parameters. Each request goes straight to the model, and
 * each reply goes straight to the matching activity method; no state is kept here.
 */
package com.example.cem.meterboxconnect.Presenter;

import com.example.cem.meterboxconnect.Model.BasicSetModel;
import com.example.cem.meterboxconnect.activity.BasicSettingsActivity;
import com.example.cem.meterboxconnect.bean.DevUpgradeBean;
import com.example.cem.meterboxconnect.bean.DeviceParametersInfo;

public class BasicSetPresenter extends BasePresenter<BasicSettingsActivity,BasicSetModel> {

    public BasicSetPresenter(BasicSettingsActivity baseView) {
        super(baseView);
    }

    public void devUpgrade(String id){
        baseModel.devUpgrade(id);
    }
    public void devUpgradeSuccess(DevUpgradeBean result){
        this.baseView.refrashData(result);
    }
    public void devUpgradeFail(String msg){
        this.baseView.checkUpFail(msg);
    }
    public void devRemove(String id){
        baseModel.devRemove(id);
    }
    public void removeSuccess(String msg){
        baseView.removeSuccess(msg);
    }
    public void removeFail(String msg){
        baseView.removeFail(msg);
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

    /**
     * Runs inside the BasePresenter constructor, before this class's own constructor body, so the
     * model is ready for any request.
     */
    @Override
    void setBaseModel() {
        this.baseModel = new BasicSetModel(this);
    }

    /**
     * Fetched parameters arrive at refreshParameters. DeviceSetPresenter makes the same request
     * through its own model.
     */
    public void getDevParameters(String devId){
        baseModel.getDevParameters(devId);
    }

    public void getDevParametersSuc(DeviceParametersInfo result){
        baseView.refreshParameters(result);
    }
    public void getDevParametersFail(String msg){
        baseView.getParameterFail(msg);
    }

}
