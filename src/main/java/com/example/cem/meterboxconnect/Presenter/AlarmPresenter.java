/*
 * Drives the alarm screen by asking the model for a paged alarm summary, for real-time alarms, and
 * for alarms on a history date, and by marking alarms as read by id. Replies come back through the
 * success and failure methods, which forward them to the activity unchanged.
 */
package com.example.cem.meterboxconnect.Presenter;

import com.example.cem.meterboxconnect.Model.AlarmModel;
import com.example.cem.meterboxconnect.activity.AlarmActivity;
import com.example.cem.meterboxconnect.bean.AlarmInfoBean;

import java.util.Date;
import java.util.List;

public class AlarmPresenter extends BasePresenter<AlarmActivity,AlarmModel> {

    public AlarmPresenter(AlarmActivity baseView) {
        super(baseView);
    }

    @Override
    void setBaseModel() {
        baseModel = new AlarmModel(this);
    }

    public void getAlarmList(String id,int pageIndex,int pageSize){
        baseModel.getAlarmList(id,pageIndex,pageSize);
    }
    public void getMainAlarmInfoSuc(AlarmInfoBean result){
        baseView.refreshMainData(result);
    }
    public void getMainAlarmInfoFail(String msg){
        baseView.getMainAlarmFail(msg);
    }
    /**
     * The read state is reported back only through alarmReadedSuc or alarmReadedFail, not by this
     * call.
     */
    public void alarmReaded(Long[] ids){
        baseModel.alarmReaded(ids);
    }
    public void alarmReadedSuc(String msg){
        baseView.alarmReadSuc(msg);
    }
    public void alarmReadedFail(String msg){
        baseView.alarmReadFail(msg);
    }
    public void getRealAlarmList(String id,int times){
        baseModel.getRealAlarmList(id,times);
    }

    /**
     * Real-time and history results both land in refreshData, so the view cannot tell from the
     * call which query produced the list; only their failure paths differ.
     */
    public void getRealAlarmInfoSuc(List<AlarmInfoBean.AlarmDetailBean> result){
        baseView.refreshData(result);
    }
    public void getRealAlarmInfoFail(String msg){
        baseView.getRealAlarmInfoFail(msg);
    }

    public void getHistoryAlarmList(String id,Date date){
        baseModel.getHistoryAlarmList(id,date);
    }

    public void getHistoryAlarmInfoSuc(List<AlarmInfoBean.AlarmDetailBean> result){
        baseView.refreshData(result);
    }
    public void getHistoryAlarmInfoFail(String msg){
        baseView.getHistoryAlarmInfoFail(msg);
    }
}
