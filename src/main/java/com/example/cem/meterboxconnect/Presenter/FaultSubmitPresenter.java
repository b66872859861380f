/*
 * Sends a device fault report, with its remark, time, type and photo files, to the model, and
 * forwards the single success or failure reply to the report screen.
 */
package com.example.cem.meterboxconnect.Presenter;

import com.example.cem.meterboxconnect.Model.FaultSubmitModel;
import com.example.cem.meterboxconnect.activity.FaultSubmitActivity;

import java.io.File;
import java.util.List;

public class FaultSubmitPresenter extends BasePresenter<FaultSubmitActivity,FaultSubmitModel> {

    public FaultSubmitPresenter(FaultSubmitActivity baseView) {
        super(baseView);
    }

    @Override
    void setBaseModel() {
        this.baseModel = new FaultSubmitModel(this);
    }

    /**
     * The photo list is passed on as given.
     */
    public void submitDeviceFault(String deviceId,String remark,long time,String type, List<File> photos){
        baseModel.submitFault(deviceId,remark,time,type,photos);
    }

    /**
     * Success carries no message, so the view learns only that the report went through.
     */
    public void submitSuccess(){
        this.baseView.submitSuccess();
    }

    public void submitFail(String msg){
        this.baseView.submitFail(msg);
    }
}
