/*
 * Wraps one Android SharedPreferences file in typed save and read helpers. Subclasses choose the
 * keys and load their own fields in initConfig. Init must run before any save, because it creates
 * settings and the editor, and it then calls initConfig once. Each save commits synchronously, so
 * the value is written by the time the call returns.
 */
package com.norribex.meterboxconnect.config;

import android.content.Context;
import android.content.SharedPreferences;

public class BaseConfig {

    /**
     * Holds only the BaseConfig singleton; subclasses keep their own.
     */
    private static BaseConfig instance;

    public synchronized static BaseConfig getInstance() {
        if (instance == null) {
            instance = new BaseConfig();
        }
        return instance;
    }

    protected Context contxt;
    private SharedPreferences settings;
    protected SharedPreferences.Editor editor;// 操作更多配置

    public void Init(Context context) {
        // Only the first context is kept, so later Init calls do nothing and initConfig runs once.
        if (contxt == null) {
            contxt = context;
            // The file is named after the runtime class, so a subclass such as HealthNetConfig
            // gets a file separate from BaseConfig's.
            settings = contxt.getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
            editor = settings.edit();
            initConfig();
        }
    }


    /**
     * 保存数据
     */
    protected void saveString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * 获取保存的值
     */
    protected String readString(String key) {
        // Before Init, settings is null, so this returns "" without reading anything.
        if (settings != null) {
            return settings.getString(key, "");
        } else {
            return "";
        }
    }

    /**
     * 保存数据
     */
    protected void saveInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * 获取保存的值
     */
    protected int readInt(String key) {
        return settings.getInt(key, 0);
    }

    /**
     * 获取保存的值
     */
    protected int readInt(String key, int defInt) {
        return settings.getInt(key, defInt);
    }

    /**
     * 保存数据
     */
    protected void saveLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * 获取保存的值
     */
    protected long readLong(String key) {
        return settings.getLong(key, 0);
    }

    /**
     * 获取保存的值
     */
    protected long readLong(String key, long defValue) {
        return settings.getLong(key, defValue);
    }

    /**
     * 保存数据
     */
    protected void saveBoolean(String key, Boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * 获取保存的值
     */
    protected boolean readBoolean(String key, boolean defValue) {
        return settings.getBoolean(key, defValue);
    }

    /**
     * 保存数据
     */
    protected void saveDouble(String key, double value) {
        // The value is stored as a float, so precision drops: saving 0.1 reads back as
        // 0.10000000149011612.
        editor.putFloat(key, (float) value);
        editor.commit();
    }

    /**
     *  获取保存的值
     */
    protected double readDouble(String key){
        return readDouble(key, 0);
    }

    /**
     * 获取保存的值
     */
    protected double readDouble(String key, double defValue) {
        return settings.getFloat(key, (float) defValue);
    }


    // 初始化操作
    protected void initConfig(){


    }
}
