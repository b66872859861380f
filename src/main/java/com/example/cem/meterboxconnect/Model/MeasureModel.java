/*
 * Sends measurement requests for one device through the CEMConnectLib singleton and routes the
 * replies to MeasurePresenter. Replies with the latest readings, the interval data and the paged
 * history are each parsed with fastjson from the reply text into a bean. The power switch reply
 * carries only a message. Requests return at once, and results come later through
 * CemNetworkResponse, which ignores reply types it has no case for.
 */
package com.example.cem.meterboxconnect.Model;

import com.alibaba.fastjson.JSONObject;
import com.norribex.meterboxconnect.CEMConnectLib;
import com.norribex.meterboxconnect.ConnectMsgObj;
import com.norribex.meterboxconnect.ServerState_Enmu;
import com.example.cem.meterboxconnect.Presenter.MeasurePresenter;
import com.example.cem.meterboxconnect.bean.DeviceHistotyDataInfo;
import com.example.cem.meterboxconnect.bean.MeasureData;
import com.example.cem.meterboxconnect.bean.MeasureInfoBean;

public class MeasureModel extends BaseModel<MeasurePresenter> {

    public MeasureModel(MeasurePresenter presenter) {
        super(presenter);
    }

    //获取设备最新数据
    public void getDevNewData(String deviceId) {
        CEMConnectLib.getInstance().DevNewData(deviceId);
    }

    //获取设备历史数据
    public void getDevDatas(String deviceId, int interval) {
        // interval is forwarded as it is; the DevDatas reply is mapped onto MeasureData.
        CEMConnectLib.getInstance().DevDatas(deviceId, interval);
    }

    //获取设备历史数据列表
    public void getHistoryDataList(String deviceId, int page, int size) {
        // The reply comes back as DevHistoryInfo, separate from the account-wide
        // UserDevHistoryInfo that HomeModel handles, and is parsed into the same
        // DeviceHistotyDataInfo bean.
        CEMConnectLib.getInstance().DevHistoryInfo(deviceId, page, size);
    }

    //设备电源开关
    public void setDeviceStatus(String deviceId, boolean isOpen) {
        CEMConnectLib.getInstance().DevSwitch(deviceId, isOpen);
    }

    @Override
    public void CemNetworkResponse(ConnectMsgObj obj) {
        // Base handling runs before the type switch.
        super.CemNetworkResponse(obj);
        switch (obj.type) {
            case DevNewData: {//获取设备最新数据
                // A Success reply without data goes to the failure callback, with obj.msg as the
                // reason.
                if (obj.state == ServerState_Enmu.Success && obj.data != null) {
                    String dataObj = obj.data.toString();
                    JSONObject jsonObject = JSONObject.parseObject(dataObj);
                    MeasureInfoBean measureInfoBean = JSONObject.toJavaObject(jsonObject, MeasureInfoBean.class);
                    presenter.getDevNewDataSuc(measureInfoBean);
                } else {
                    presenter.getDevNewDataFail(obj.msg);
                }
            }
            // This break sits after the block's closing brace, yet it still ends the DevNewData
            // case.
            break;
            case DevDatas://获取设备历史数据
                if (obj.state == ServerState_Enmu.Success && obj.data != null) {
                    MeasureData measureData = JSONObject.toJavaObject(JSONObject.parseObject(obj.data.toString()), MeasureData.class);
                    presenter.getDevDatasSuc(measureData);
                } else {
                    presenter.getDevDatasFail(obj.msg);
                }
                break;
            case DevHistoryInfo:// 获取设备历史数据列表
                if (obj.state == ServerState_Enmu.Success && obj.data != null) {
                    DeviceHistotyDataInfo historyData = JSONObject.toJavaObject(JSONObject.parseObject(obj.data.toString()), DeviceHistotyDataInfo.class);
                    presenter.getDevHistoryDataSuc(historyData);
                } else {
                    presenter.getDevHistoryDataFail(obj.msg);
                }
                break;
            // Mirrors the DevSwitch case in HomeModel; only obj.msg is passed on.
            case DevSwitch://设备电源开关
                if (obj.state == ServerState_Enmu.Success) {
                    presenter.deviceStatusSuccess(obj.msg);
                } else {
                    presenter.deviceStatusFail(obj.msg);
                }
                break;
        }
    }
}
