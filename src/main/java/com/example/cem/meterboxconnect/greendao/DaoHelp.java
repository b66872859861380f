package com.example.cem.meterboxconnect.greendao;

import android.text.TextUtils;

import com.example.cem.meterboxconnect.MyApplication;
import com.example.cem.meterboxconnect.bean.DeviceParametersInfo;
import com.example.cem.meterboxconnect.bean.DeviceParametersInfoDao;

/**
 * Local copy of each sensor's parameters, keyed by device_id.
 */
public class DaoHelp {
    private static DaoHelp instance;

    /**
     * Created on first use. Synchronized so two threads cannot create two instances.
     */
    public static synchronized DaoHelp getInstance() {
        if (instance == null) {
            instance = new DaoHelp();
        }
        return instance;
    }

    private DeviceParametersInfoDao getDao() {
        return MyApplication.getDaoInstant().getDeviceParametersInfoDao();
    }

    /**
     * Null when the id is empty or nothing is stored for it.
     */
    public DeviceParametersInfo getDeviceparametersInfo(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) return null;
        // load looks up by primary key, so device_id has to be the key of DeviceParametersInfo.
        return getDao().load(deviceId);
    }

    public void addDeviceparametersInfo(DeviceParametersInfo info) {
        // device_id is the NOT NULL key; a row without it cannot be stored.
        if (info == null || info.getDevice_id() == null) return;
        // insertOrReplace overwrites the row with the same device_id, so adding twice keeps one
        // row.
        getDao().insertOrReplace(info);
    }

    /**
     * The row may not exist yet, so this writes it either way.
     */
    public void updateDeviceparametersInfo(DeviceParametersInfo info) {
        addDeviceparametersInfo(info);
    }
}
