/*
 * Backs the date selection screen. For a device id and a date it fetches that day's data, a data
 * report, and the days with alarms, and it can download a file from a URL to a local path and
 * name. Requests go to SelectDateModel unchanged, and replies go to the activity unchanged.
 */
package com.example.cem.meterboxconnect.Presenter;

import com.example.cem.meterboxconnect.Model.SelectDateModel;
import com.example.cem.meterboxconnect.activity.SelectDateActivity;
import com.example.cem.meterboxconnect.bean.AlarmDayBean;
import com.example.cem.meterboxconnect.bean.HistoryDayData;

import java.util.Date;
import java.util.List;

public class SelectDatePresent extends BasePresenter<SelectDateActivity,SelectDateModel> {

    public SelectDatePresent(SelectDateActivity baseView) {
        super(baseView);
    }


    @Override
    void setBaseModel() {
        baseModel = new SelectDateModel(this);
    }
    public void devDateDay(String id,Date date){
        baseModel.devDateDay(id,date);
    }
    public void devDateDaySuc(HistoryDayData result){
        baseView.devDateDaySuc(result);
    }
    public void devDateDayFail(String msg){
        baseView.devDateDayFail(msg);
    }

    public void devDataReport(String id,Date date){
        baseModel.devDataReport(id,date);
    }
    public void devDataReportSuc(String result){
        baseView.devDataReportSuc(result);
    }
    public void devDataReportFail(String msg){
        baseView.devDataReportFail(msg);
    }

    /**
     * url is the source and path plus name is the local target; the outcome returns as
     * loadFileSucc or loadFileFail with a message.
     */
    public void loadFileToPath(String url,String path,String name){
        baseModel.loadFileToPath(url,path,name);
    }

    public void loadFileFail(String msg){
        baseView.loadFileFail(msg);
    }

    public void loadFileSucc(String msg){
        baseView.loadFileSucc(msg);
    }

    /**
     * The reply is a list of AlarmDayBean entries for the device id and date that were sent.
     */
    public void loadAlarmDays(String id,Date date){
        baseModel.loadAlarmDays(id,date);
    }

    public void getAlarmDaysSucc(List<AlarmDayBean> result){
        baseView.getAlarmDaysSucc(result);
    }
    public void getAlarmDaysFail(String msg){
        baseView.getAlarmDaysFail(msg);
    }
}
