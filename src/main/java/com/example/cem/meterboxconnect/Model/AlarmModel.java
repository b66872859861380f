/*
 * Requests alarm data for a device through the CEMConnectLib singleton and hands the parsed
 * replies to AlarmPresenter. There are four request kinds: the main alarm summary, marking alarms
 * read, the realtime list and the history list. Each has a matching case in CemNetworkResponse.
 * That case calls a presenter success method, or a fail method with response.msg when the state is
 * not Success or a needed payload is null.
 */
package com.example.cem.meterboxconnect.Model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.norribex.meterboxconnect.CEMConnectLib;
import com.norribex.meterboxconnect.ConnectMsgObj;
import com.norribex.meterboxconnect.ServerState_Enmu;
import com.example.cem.meterboxconnect.Presenter.AlarmPresenter;
import com.example.cem.meterboxconnect.bean.AlarmInfoBean;

import java.util.Date;
import java.util.List;

public class AlarmModel extends BaseModel<AlarmPresenter> {
    public AlarmModel(AlarmPresenter presenter) {
        super(presenter);
    }

    public void getAlarmList( String devId, int index ,int count ){
        // index and count are passed through unchanged, with no range check here.
        CEMConnectLib.getInstance().DevMainAlarm(devId,index,count);
    }

    public void alarmReaded( Long[] alarmIds ){
        CEMConnectLib.getInstance().AlarmReaded(alarmIds);
    }

    public void getRealAlarmList( String devId, int times){
        CEMConnectLib.getInstance().DevRealtimeAlarmList(devId,times);
    }

    public void getHistoryAlarmList( String devId, Date date){
        CEMConnectLib.getInstance().DevHistoryAlarmList(devId,date);
    }

    @Override
    public void CemNetworkResponse(ConnectMsgObj response) {
        super.CemNetworkResponse(response);
        switch (response.type) {
            case DevMainAlarm:
                if( response.state == ServerState_Enmu.Success  && response.data != null){
                    // The main-alarm payload is a single JSON object mapped onto AlarmInfoBean.
                    // The realtime and history branches below instead expect a JSON array of
                    // AlarmInfoBean.AlarmDetailBean.
                    AlarmInfoBean alarmInfoBean = JSON.toJavaObject(JSONObject.parseObject(response.data.toString()),AlarmInfoBean.class);
                    presenter.getMainAlarmInfoSuc( alarmInfoBean );
                }else {
                    presenter.getMainAlarmInfoFail( response.msg );
                }
                break;
            case AlarmReaded:
                if( response.state == ServerState_Enmu.Success  ){
                    // Marking alarms read carries no payload, so only the state decides the
                    // outcome.
                    presenter.alarmReadedSuc( response.msg );
                }else {
                    presenter.alarmReadedFail( response.msg );
                }
                break;
            case DevRealtimeAlarmList:
                if( response.state == ServerState_Enmu.Success  && response.data != null){
                    // The anonymous TypeReference keeps the generic element type, so fastjson
                    // builds AlarmDetailBean items rather than plain JSON objects.
                    List<AlarmInfoBean.AlarmDetailBean> list = JSON.parseObject(response.data.toString(),new TypeReference<List<AlarmInfoBean.AlarmDetailBean>>() {});
                    presenter.getRealAlarmInfoSuc( list );
                }else {
                    presenter.getRealAlarmInfoFail(response.msg );
                }
                break;
            case DevHistoryAlarmList:
                if( response.state == ServerState_Enmu.Success  && response.data != null){
                    List<AlarmInfoBean.AlarmDetailBean> list = JSON.parseObject(response.data.toString(),new TypeReference<List<AlarmInfoBean.AlarmDetailBean>>() {});
                    presenter.getHistoryAlarmInfoSuc( list );
                }else {
                    presenter.getHistoryAlarmInfoFail(response.msg );
                }
                break;
        }
    }
}
