/*
 * Backs the measurement screen: requesting a device's newest reading, a range of readings by
 * interval, and pages of history data, and switching the device on or off. Each request goes to
 * MeasureModel unchanged, and each reply is passed to the activity method of the same name.
 */
package com.example.cem.meterboxconnect.Presenter;

import com.example.cem.meterboxconnect.Model.MeasureModel;
import com.example.cem.meterboxconnect.activity.MeasureActivity;
import com.example.cem.meterboxconnect.bean.DeviceHistotyDataInfo;
import com.example.cem.meterboxconnect.bean.MeasureData;
import com.example.cem.meterboxconnect.bean.MeasureInfoBean;

public class MeasurePresenter extends BasePresenter<MeasureActivity,MeasureModel> {
    public MeasurePresenter(MeasureActivity baseView) {
        super(baseView);
    }

    @Override
    void setBaseModel() {
        baseModel=new MeasureModel(this);
    }
    public void getDevNewData(String id){
        baseModel.getDevNewData(id);
    }
    public void getDevNewDataSuc(MeasureInfoBean result){
        this.baseView.getDevNewDataSuc(result);
    }
    public void getDevNewDataFail(String msg){
        this.baseView.getDevNewDataFail(msg);
    }
    /**
     * interval (seconds) goes to the model unchanged and sets the range returned as MeasureData.
     */
    public void getDevDatas(String id,int interval){
        baseModel.getDevDatas(id,interval);
    }
    public void getDevDatasSuc(MeasureData result){
        this.baseView.getDevDatasSuc(result);
    }
    public void getDevDatasFail(String msg){
        this.baseView.getDevDatasFail(msg);
    }
    /**
     * id picks the device, and pageIndex with pageSize pick the page. The replies arrive as
     * getDevHistoryDataSuc and getDevHistoryDataFail.
     */
    public void getHistoryDataList(String id,int pageIndex,int pageSize){
        baseModel.getHistoryDataList(id,pageIndex,pageSize);
    }
    public void getDevHistoryDataSuc(DeviceHistotyDataInfo result){
        this.baseView.getDevHistoryDataSuc(result);
    }
    public void getDevHistoryDataFail(String msg){
        this.baseView.getDevHistoryDataFail(msg);
    }
    /**
     * Makes the same on/off request as HomePresenter.setDeviceStatus, but through MeasureModel, so
     * this screen receives its own reply.
     */
    public void setDeviceStatus(String id,boolean onOff){
        baseModel.setDeviceStatus(id,onOff);
    }
    public void deviceStatusSuccess(String suc){
        baseView.deviceStatusSuccess(suc);
    }

    public void deviceStatusFail(String msg){
        baseView.deviceStatusFail(msg);
    }
}
