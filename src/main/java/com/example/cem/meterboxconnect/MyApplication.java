/*
 * Sets up app-wide services when the process starts: preferences, then two library singletons,
 * then a database session. It exposes the session and the application context through static
 * getters.
 */
package com.example.cem.meterboxconnect;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.norribex.meterboxconnect.CEMConnectLib;
import com.norribex.meterboxconnect.config.HealthNetConfig;
import com.example.cem.meterboxconnect.bean.DaoMaster;
import com.example.cem.meterboxconnect.bean.DaoSession;
import com.example.cem.meterboxconnect.greendao.MyOpenHelper;
import com.example.cem.meterboxconnect.tools.PreferencesUtils;

public class MyApplication extends Application {
    private static DaoSession daoSession;
    private static Context mContext;


    @Override
    public void onCreate() {
        super.onCreate();

        PreferencesUtils.init(this);
        HealthNetConfig.getInstance().Init(this.getApplicationContext());
        CEMConnectLib.getInstance().InitLib(this);

        // getWritableDatabase opens the file synchronously on the main thread during startup,
        // creating or upgrading it if needed.
        setupDatabase();



        // Set only after every setup step, so getContext returns null to anything that runs during
        // those steps.
        mContext = this;


    }

    public static Context getContext() {
        return mContext;
    }

    private void setupDatabase() {
        MyOpenHelper helper = new MyOpenHelper(this, "person.db", null);
        SQLiteDatabase database = helper.getWritableDatabase();
        daoSession = new DaoMaster(database).newSession();
    }

    public static DaoSession getDaoInstant() {
        // Null until setupDatabase has run in onCreate.
        return daoSession;
    }
}
