/*
 * Sets up greenDAO for three tables at schema version 1. The constructor registers each DAO class,
 * and newSession builds a DaoSession from the shared database and the config map filled by that
 * registration. OpenHelper creates all three tables when the database file is first made.
 */
package com.example.cem.meterboxconnect.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the three tables: registers their DAOs and opens sessions on one database.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper. Raising it makes Android call the subclass's upgrade handler on
     * existing databases.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        DeviceParametersInfoDao.createTable(db, ifNotExists);
        LoginUserInfoDao.createTable(db, ifNotExists);
        TeamsBeanDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        DeviceParametersInfoDao.dropTable(db, ifExists);
        LoginUserInfoDao.dropTable(db, ifExists);
        TeamsBeanDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps a plain SQLiteDatabase in greenDAO's Database interface, so both constructors
        // share one path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(DeviceParametersInfoDao.class);
        registerDaoClass(LoginUserInfoDao.class);
        registerDaoClass(TeamsBeanDao.class);
    }

    public DaoSession newSession() {
        // The default Session identity scope returns the same object when one row is loaded twice
        // within a session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates all tables on a new database; subclasses decide what an upgrade does.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false issues CREATE TABLE without IF NOT EXISTS, which suits a brand-new file.
            createAllTables(db, false);
        }
    }
}
