package com.example.cem.meterboxconnect.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.example.cem.meterboxconnect.bean.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * Opens the app database. All tables only cache what the server can send again, so an upgrade
 * drops and recreates them.
 */
public class MyOpenHelper extends DaoMaster.OpenHelper {

    public MyOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // true drops only tables that exist, so this works when the old schema lacked a table. All
        // local rows are lost on every version change.
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
