/*
 * Requests a device's day data, statistics report and alarm days, plus file downloads, through
 * CEMConnectLib, and hands the replies to SelectDatePresent. Day data and alarm days are parsed
 * with fastjson from the reply text. The report and download replies are used only when their
 * payload is already a String. Requests return at once, and CemNetworkResponse later dispatches on
 * the reply type, ignoring any type without a case.
 */
package com.example.cem.meterboxconnect.Model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.norribex.meterboxconnect.CEMConnectLib;
import com.norribex.meterboxconnect.ConnectMsgObj;
import com.norribex.meterboxconnect.ServerState_Enmu;
import com.example.cem.meterboxconnect.Presenter.SelectDatePresent;
import com.example.cem.meterboxconnect.bean.AlarmDayBean;
import com.example.cem.meterboxconnect.bean.HistoryDayData;

import java.util.Date;
import java.util.List;

public class SelectDateModel extends BaseModel<SelectDatePresent> {
    public SelectDateModel(SelectDatePresent present) {
        super(present);
    }

    public void devDateDay(String deviceId, Date date) {
        // The reply arrives as DevDateDay and is parsed into HistoryDayData.
        CEMConnectLib.getInstance().DevDateDay(deviceId, date);
    }

    public void devDataReport(String deviceId, Date date) {
        // The DevDataReport reply is accepted only as a String payload.
        CEMConnectLib.getInstance().DevDataReport(deviceId, date);
    }

    @Override
    public void CemNetworkResponse(ConnectMsgObj obj) {
        super.CemNetworkResponse(obj);
        switch (obj.type) {
            case DevDateDay://小时数据
                if (obj.state == ServerState_Enmu.Success && obj.data != null) {
                    HistoryDayData history = JSONObject.toJavaObject(JSONObject.parseObject(obj.data.toString()), HistoryDayData.class);
                    presenter.devDateDaySuc(history);
                } else {
                    presenter.devDateDayFail(obj.msg);
                }
                break;
            case DevDataReport://统计数据
                if (obj.state == ServerState_Enmu.Success) {
                    // A Success reply whose data is null or anything other than a String is
                    // reported as failure with obj.msg; a String is passed on without parsing.
                    if (obj.getData() != null && obj.getData() instanceof String) {
                        String result = (String) obj.getData();
                        presenter.devDataReportSuc(result);
                    } else {
                        presenter.devDataReportFail(obj.msg);
                    }
                } else {
                    presenter.devDataReportFail(obj.msg);
                }
                break;
            case LOADFILE:
                if (obj.state == ServerState_Enmu.Success) {
                    // instanceof is false for null, so a missing payload also ends in
                    // loadFileFail.
                    if (obj.data instanceof String) {
                        String path = (String) obj.data;
                        presenter.loadFileSucc(path);
                    } else {
                        presenter.loadFileFail(obj.msg);
                    }
                } else {
                    presenter.loadFileFail(obj.msg);
                }
                break;
            case AlarmDataForMouth://报警数据
                if (obj.state == ServerState_Enmu.Success && obj.data != null) {
                    // The anonymous TypeReference subclass keeps the List<AlarmDayBean> element
                    // type, so each element of the JSON array becomes an AlarmDayBean.
                    List<AlarmDayBean> alarmDays = JSON.parseObject(obj.data.toString(), new TypeReference<List<AlarmDayBean>>() {
                    });
                    presenter.getAlarmDaysSucc(alarmDays);
                } else {
                    presenter.getAlarmDaysFail(obj.msg);
                }
                break;
        }
    }

    /**
     * The download result comes back as LOADFILE, and the case above passes a String payload to
     * loadFileSucc as the path.
     */
    public void loadFileToPath(String url, String path, String name) {
        CEMConnectLib.getInstance().loadFileToPath(url, path, name);
    }

    //月警告日信息列表
    public void loadAlarmDays(String deviceId, Date date) {
        // The reply, AlarmDataForMouth, is parsed as a list of AlarmDayBean in the handler above.
        CEMConnectLib.getInstance().AlarmDataForMouth(deviceId, date);
    }
}
