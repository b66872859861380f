/*
 * Carries the alarm ids for a history-deletion request, which MyTools.ObjToJson sends as a JSON
 * array under the key alarmIds.
 */
package com.norribex.meterboxconnect;

import org.json.JSONObject;

/**
 * 删除历史数据对应的json的bean类
 */
public class CemDelHistoryDataObj
{

    private Long[] alarmIds;

    public JSONObject toJson(){
        return MyTools.ObjToJson(this);
    }

    public Long[] getAlarmIds()
    {
        return alarmIds;
    }

    public void setAlarmIds(Long[] alarmIds)
    {
        this.alarmIds = alarmIds;
    }
}
