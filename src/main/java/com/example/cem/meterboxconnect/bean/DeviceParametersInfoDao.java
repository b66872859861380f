/*
 * Stores and loads DeviceParametersInfo objects as rows of the DEVICE_PARAMETERS_INFO SQLite table
 * through greenDAO's AbstractDao, keyed by the device id string. Properties gives each of the
 * thirty fields a fixed ordinal and column name. createTable lists the columns in that order, the
 * two bindValues methods write field N into statement slot N + 1, and the two readEntity methods
 * read field N from cursor position offset + N. The ordinals, bind slots and read positions must
 * change together, or values land in the wrong fields. Booleans are stored as 0/1 integers and
 * absent strings as SQL NULL.
 */
package com.example.cem.meterboxconnect.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DEVICE_PARAMETERS_INFO".
*/
public class DeviceParametersInfoDao extends AbstractDao<DeviceParametersInfo, String> {

    /**
     * The same table name is written out as a literal inside the createTable and dropTable SQL, so
     * renaming the table means changing all three places.
     */
    public static final String TABLENAME = "DEVICE_PARAMETERS_INFO";

    /**
     * Properties of entity DeviceParametersInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, entity field name, primary-key flag and
         * column name; only this property sets the key flag, which matches the TEXT PRIMARY KEY
         * column and the DAO's String key type.
         */
        public final static Property Device_id = new Property(0, String.class, "device_id", true, "DEVICE_ID");
        /**
         * Properties of type double map to REAL NOT NULL columns; the ordinal here is the offset
         * used when reading and is one less than the bind slot, so ordinal 1 binds to slot 2.
         */
        public final static Property VibrateHighAlarm = new Property(1, double.class, "vibrateHighAlarm", false, "VIBRATE_HIGH_ALARM");
        public final static Property TmpHighAlarm = new Property(2, double.class, "tmpHighAlarm", false, "TMP_HIGH_ALARM");
        public final static Property AccelerationLowAlarm = new Property(3, double.class, "accelerationLowAlarm", false, "ACCELERATION_LOW_ALARM");
        public final static Property TmpHAlarmEnable = new Property(4, boolean.class, "tmpHAlarmEnable", false, "TMP_HALARM_ENABLE");
        public final static Property MeasurePoint = new Property(5, String.class, "measurePoint", false, "MEASURE_POINT");
        public final static Property TmpLowAlarm = new Property(6, double.class, "tmpLowAlarm", false, "TMP_LOW_ALARM");
        public final static Property TmpRAlarmEnable = new Property(7, boolean.class, "tmpRAlarmEnable", false, "TMP_RALARM_ENABLE");
        public final static Property AccelerationHighAlarm = new Property(8, double.class, "accelerationHighAlarm", false, "ACCELERATION_HIGH_ALARM");
        public final static Property Device_name = new Property(9, String.class, "device_name", false, "DEVICE_NAME");
        public final static Property TmpUpLimitAlarm = new Property(10, double.class, "tmpUpLimitAlarm", false, "TMP_UP_LIMIT_ALARM");
        public final static Property VibrateLowLimitAlarm = new Property(11, double.class, "vibrateLowLimitAlarm", false, "VIBRATE_LOW_LIMIT_ALARM");
        public final static Property AccelerationUpLimitAlarm = new Property(12, double.class, "accelerationUpLimitAlarm", false, "ACCELERATION_UP_LIMIT_ALARM");
        public final static Property AccelerationLowLimitAlarm = new Property(13, double.class, "accelerationLowLimitAlarm", false, "ACCELERATION_LOW_LIMIT_ALARM");
        public final static Property VibrateLAlarmEnable = new Property(14, boolean.class, "vibrateLAlarmEnable", false, "VIBRATE_LALARM_ENABLE");
        public final static Property VibrateHAlarmEnable = new Property(15, boolean.class, "vibrateHAlarmEnable", false, "VIBRATE_HALARM_ENABLE");
        public final static Property TmpLowLimitAlarm = new Property(16, double.class, "tmpLowLimitAlarm", false, "TMP_LOW_LIMIT_ALARM");
        public final static Property TmpUnit = new Property(17, String.class, "tmpUnit", false, "TMP_UNIT");
        /**
         * The only int property: it is bound with bindLong, which widens it, and read back with
         * getInt, so values outside the int range cannot come back intact.
         */
        public final static Property CollectRate = new Property(18, int.class, "collectRate", false, "COLLECT_RATE");
        public final static Property AccelerationRAlarmEnable = new Property(19, boolean.class, "accelerationRAlarmEnable", false, "ACCELERATION_RALARM_ENABLE");
        public final static Property AccelerationHAlarmEnable = new Property(20, boolean.class, "accelerationHAlarmEnable", false, "ACCELERATION_HALARM_ENABLE");
        public final static Property VibrateRAlarmEnable = new Property(21, boolean.class, "vibrateRAlarmEnable", false, "VIBRATE_RALARM_ENABLE");
        public final static Property DeviceVersion = new Property(22, String.class, "deviceVersion", false, "DEVICE_VERSION");
        public final static Property TmpLAlarmEnable = new Property(23, boolean.class, "tmpLAlarmEnable", false, "TMP_LALARM_ENABLE");
        public final static Property VibrateUnit = new Property(24, String.class, "vibrateUnit", false, "VIBRATE_UNIT");
        public final static Property GatewayVersion = new Property(25, String.class, "gatewayVersion", false, "GATEWAY_VERSION");
        public final static Property VibrateLowAlarm = new Property(26, double.class, "vibrateLowAlarm", false, "VIBRATE_LOW_ALARM");
        public final static Property GatewayId = new Property(27, String.class, "gatewayId", false, "GATEWAY_ID");
        public final static Property AccelerationLAlarmEnable = new Property(28, boolean.class, "accelerationLAlarmEnable", false, "ACCELERATION_LALARM_ENABLE");
        public final static Property VibrateUpLimitAlarm = new Property(29, double.class, "vibrateUpLimitAlarm", false, "VIBRATE_UP_LIMIT_ALARM");
    }


    /**
     * Both constructors pass the config to AbstractDao; this one supplies no session.
     */
    public DeviceParametersInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This constructor also hands AbstractDao the DaoSession that the DAO belongs to.
     */
    public DeviceParametersInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of raising an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns backed by Java primitives (REAL and INTEGER) are NOT NULL because the entity
        // cannot hold null for them; every TEXT column except DEVICE_ID accepts NULL, and columns
        // appear in the same order as the Property ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_PARAMETERS_INFO\" (" + //
                "\"DEVICE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: device_id
                "\"VIBRATE_HIGH_ALARM\" REAL NOT NULL ," + // 1: vibrateHighAlarm
                "\"TMP_HIGH_ALARM\" REAL NOT NULL ," + // 2: tmpHighAlarm
                "\"ACCELERATION_LOW_ALARM\" REAL NOT NULL ," + // 3: accelerationLowAlarm
                "\"TMP_HALARM_ENABLE\" INTEGER NOT NULL ," + // 4: tmpHAlarmEnable
                "\"MEASURE_POINT\" TEXT," + // 5: measurePoint
                "\"TMP_LOW_ALARM\" REAL NOT NULL ," + // 6: tmpLowAlarm
                "\"TMP_RALARM_ENABLE\" INTEGER NOT NULL ," + // 7: tmpRAlarmEnable
                "\"ACCELERATION_HIGH_ALARM\" REAL NOT NULL ," + // 8: accelerationHighAlarm
                "\"DEVICE_NAME\" TEXT," + // 9: device_name
                "\"TMP_UP_LIMIT_ALARM\" REAL NOT NULL ," + // 10: tmpUpLimitAlarm
                "\"VIBRATE_LOW_LIMIT_ALARM\" REAL NOT NULL ," + // 11: vibrateLowLimitAlarm
                "\"ACCELERATION_UP_LIMIT_ALARM\" REAL NOT NULL ," + // 12: accelerationUpLimitAlarm
                "\"ACCELERATION_LOW_LIMIT_ALARM\" REAL NOT NULL ," + // 13: accelerationLowLimitAlarm
                "\"VIBRATE_LALARM_ENABLE\" INTEGER NOT NULL ," + // 14: vibrateLAlarmEnable
                "\"VIBRATE_HALARM_ENABLE\" INTEGER NOT NULL ," + // 15: vibrateHAlarmEnable
                "\"TMP_LOW_LIMIT_ALARM\" REAL NOT NULL ," + // 16: tmpLowLimitAlarm
                "\"TMP_UNIT\" TEXT," + // 17: tmpUnit
                "\"COLLECT_RATE\" INTEGER NOT NULL ," + // 18: collectRate
                "\"ACCELERATION_RALARM_ENABLE\" INTEGER NOT NULL ," + // 19: accelerationRAlarmEnable
                "\"ACCELERATION_HALARM_ENABLE\" INTEGER NOT NULL ," + // 20: accelerationHAlarmEnable
                "\"VIBRATE_RALARM_ENABLE\" INTEGER NOT NULL ," + // 21: vibrateRAlarmEnable
                "\"DEVICE_VERSION\" TEXT," + // 22: deviceVersion
                "\"TMP_LALARM_ENABLE\" INTEGER NOT NULL ," + // 23: tmpLAlarmEnable
                "\"VIBRATE_UNIT\" TEXT," + // 24: vibrateUnit
                "\"GATEWAY_VERSION\" TEXT," + // 25: gatewayVersion
                "\"VIBRATE_LOW_ALARM\" REAL NOT NULL ," + // 26: vibrateLowAlarm
                "\"GATEWAY_ID\" TEXT," + // 27: gatewayId
                "\"ACCELERATION_LALARM_ENABLE\" INTEGER NOT NULL ," + // 28: accelerationLAlarmEnable
                "\"VIBRATE_UP_LIMIT_ALARM\" REAL NOT NULL );"); // 29: vibrateUpLimitAlarm
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that does not exist is not an error; without it,
        // SQLite raises one. Either way, every stored parameter row is lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_PARAMETERS_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Fills the insert or update statement from the entity through greenDAO's DatabaseStatement
     * wrapper; the SQLiteStatement overload below does the same work, so any change must be made
     * to both bodies.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceParametersInfo entity) {
        // Statements are reused between entities, so clearing first resets every slot to NULL;
        // without it, a null string field would leave the previous entity's value bound in its
        // slot.
        stmt.clearBindings();
 
        String device_id = entity.getDevice_id();
        // A null device id leaves slot 1 NULL, and because DEVICE_ID is declared NOT NULL the
        // write then fails with a constraint error instead of storing a keyless row.
        if (device_id != null) {
            stmt.bindString(1, device_id);
        }
        stmt.bindDouble(2, entity.getVibrateHighAlarm());
        stmt.bindDouble(3, entity.getTmpHighAlarm());
        stmt.bindDouble(4, entity.getAccelerationLowAlarm());
        // Booleans are written as 1 or 0; readEntity turns them back with a non-zero test.
        stmt.bindLong(5, entity.getTmpHAlarmEnable() ? 1L: 0L);
 
        // Skipping the bind for a null string keeps the NULL set by clearBindings, which this
        // nullable TEXT column accepts; the same pattern applies to every optional string below.
        String measurePoint = entity.getMeasurePoint();
        if (measurePoint != null) {
            stmt.bindString(6, measurePoint);
        }
        stmt.bindDouble(7, entity.getTmpLowAlarm());
        stmt.bindLong(8, entity.getTmpRAlarmEnable() ? 1L: 0L);
        stmt.bindDouble(9, entity.getAccelerationHighAlarm());
 
        String device_name = entity.getDevice_name();
        if (device_name != null) {
            stmt.bindString(10, device_name);
        }
        stmt.bindDouble(11, entity.getTmpUpLimitAlarm());
        stmt.bindDouble(12, entity.getVibrateLowLimitAlarm());
        stmt.bindDouble(13, entity.getAccelerationUpLimitAlarm());
        stmt.bindDouble(14, entity.getAccelerationLowLimitAlarm());
        stmt.bindLong(15, entity.getVibrateLAlarmEnable() ? 1L: 0L);
        stmt.bindLong(16, entity.getVibrateHAlarmEnable() ? 1L: 0L);
        stmt.bindDouble(17, entity.getTmpLowLimitAlarm());
 
        String tmpUnit = entity.getTmpUnit();
        if (tmpUnit != null) {
            stmt.bindString(18, tmpUnit);
        }
        // The int collect rate is widened to long for bindLong and stored in an INTEGER column.
        stmt.bindLong(19, entity.getCollectRate());
        stmt.bindLong(20, entity.getAccelerationRAlarmEnable() ? 1L: 0L);
        stmt.bindLong(21, entity.getAccelerationHAlarmEnable() ? 1L: 0L);
        stmt.bindLong(22, entity.getVibrateRAlarmEnable() ? 1L: 0L);
 
        String deviceVersion = entity.getDeviceVersion();
        if (deviceVersion != null) {
            stmt.bindString(23, deviceVersion);
        }
        stmt.bindLong(24, entity.getTmpLAlarmEnable() ? 1L: 0L);
 
        String vibrateUnit = entity.getVibrateUnit();
        if (vibrateUnit != null) {
            stmt.bindString(25, vibrateUnit);
        }
 
        String gatewayVersion = entity.getGatewayVersion();
        if (gatewayVersion != null) {
            stmt.bindString(26, gatewayVersion);
        }
        stmt.bindDouble(27, entity.getVibrateLowAlarm());
 
        String gatewayId = entity.getGatewayId();
        if (gatewayId != null) {
            stmt.bindString(28, gatewayId);
        }
        stmt.bindLong(29, entity.getAccelerationLAlarmEnable() ? 1L: 0L);
        // The last field, ordinal 29, goes to slot 30, which confirms the slot = ordinal + 1 rule
        // for all thirty columns.
        stmt.bindDouble(30, entity.getVibrateUpLimitAlarm());
    }

    /**
     * Same bindings as the DatabaseStatement overload, for a raw Android SQLiteStatement; slot
     * numbers and null handling must stay identical between the two.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceParametersInfo entity) {
        // Clearing matters here for the same reason: skipped null strings rely on their slots
        // already being NULL.
        stmt.clearBindings();
 
        String device_id = entity.getDevice_id();
        if (device_id != null) {
            stmt.bindString(1, device_id);
        }
        stmt.bindDouble(2, entity.getVibrateHighAlarm());
        stmt.bindDouble(3, entity.getTmpHighAlarm());
        stmt.bindDouble(4, entity.getAccelerationLowAlarm());
        stmt.bindLong(5, entity.getTmpHAlarmEnable() ? 1L: 0L);
 
        String measurePoint = entity.getMeasurePoint();
        if (measurePoint != null) {
            stmt.bindString(6, measurePoint);
        }
        stmt.bindDouble(7, entity.getTmpLowAlarm());
        stmt.bindLong(8, entity.getTmpRAlarmEnable() ? 1L: 0L);
        stmt.bindDouble(9, entity.getAccelerationHighAlarm());
 
        String device_name = entity.getDevice_name();
        if (device_name != null) {
            stmt.bindString(10, device_name);
        }
        stmt.bindDouble(11, entity.getTmpUpLimitAlarm());
        stmt.bindDouble(12, entity.getVibrateLowLimitAlarm());
        stmt.bindDouble(13, entity.getAccelerationUpLimitAlarm());
        stmt.bindDouble(14, entity.getAccelerationLowLimitAlarm());
        stmt.bindLong(15, entity.getVibrateLAlarmEnable() ? 1L: 0L);
        stmt.bindLong(16, entity.getVibrateHAlarmEnable() ? 1L: 0L);
        stmt.bindDouble(17, entity.getTmpLowLimitAlarm());
 
        String tmpUnit = entity.getTmpUnit();
        if (tmpUnit != null) {
            stmt.bindString(18, tmpUnit);
        }
        stmt.bindLong(19, entity.getCollectRate());
        stmt.bindLong(20, entity.getAccelerationRAlarmEnable() ? 1L: 0L);
        stmt.bindLong(21, entity.getAccelerationHAlarmEnable() ? 1L: 0L);
        stmt.bindLong(22, entity.getVibrateRAlarmEnable() ? 1L: 0L);
 
        String deviceVersion = entity.getDeviceVersion();
        if (deviceVersion != null) {
            stmt.bindString(23, deviceVersion);
        }
        stmt.bindLong(24, entity.getTmpLAlarmEnable() ? 1L: 0L);
 
        String vibrateUnit = entity.getVibrateUnit();
        if (vibrateUnit != null) {
            stmt.bindString(25, vibrateUnit);
        }
 
        String gatewayVersion = entity.getGatewayVersion();
        if (gatewayVersion != null) {
            stmt.bindString(26, gatewayVersion);
        }
        stmt.bindDouble(27, entity.getVibrateLowAlarm());
 
        String gatewayId = entity.getGatewayId();
        if (gatewayId != null) {
            stmt.bindString(28, gatewayId);
        }
        stmt.bindLong(29, entity.getAccelerationLAlarmEnable() ? 1L: 0L);
        stmt.bindDouble(30, entity.getVibrateUpLimitAlarm());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first entity column, at offset + 0; a NULL there gives a null key instead
        // of an exception from getString.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DeviceParametersInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity by passing all thirty values to the constructor in ordinal order,
        // reading each from offset + ordinal, so the entity's columns can start after other
        // columns in the same cursor row. String columns are null-checked before reading, while
        // REAL and INTEGER columns are read directly because the table declares them NOT NULL.
        // Booleans come from getShort(...) != 0, so any non-zero stored value reads as true.
        DeviceParametersInfo entity = new DeviceParametersInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // device_id
            cursor.getDouble(offset + 1), // vibrateHighAlarm
            cursor.getDouble(offset + 2), // tmpHighAlarm
            cursor.getDouble(offset + 3), // accelerationLowAlarm
            cursor.getShort(offset + 4) != 0, // tmpHAlarmEnable
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // measurePoint
            cursor.getDouble(offset + 6), // tmpLowAlarm
            cursor.getShort(offset + 7) != 0, // tmpRAlarmEnable
            cursor.getDouble(offset + 8), // accelerationHighAlarm
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // device_name
            cursor.getDouble(offset + 10), // tmpUpLimitAlarm
            cursor.getDouble(offset + 11), // vibrateLowLimitAlarm
            cursor.getDouble(offset + 12), // accelerationUpLimitAlarm
            cursor.getDouble(offset + 13), // accelerationLowLimitAlarm
            cursor.getShort(offset + 14) != 0, // vibrateLAlarmEnable
            cursor.getShort(offset + 15) != 0, // vibrateHAlarmEnable
            cursor.getDouble(offset + 16), // tmpLowLimitAlarm
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // tmpUnit
            cursor.getInt(offset + 18), // collectRate
            cursor.getShort(offset + 19) != 0, // accelerationRAlarmEnable
            cursor.getShort(offset + 20) != 0, // accelerationHAlarmEnable
            cursor.getShort(offset + 21) != 0, // vibrateRAlarmEnable
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // deviceVersion
            cursor.getShort(offset + 23) != 0, // tmpLAlarmEnable
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // vibrateUnit
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // gatewayVersion
            cursor.getDouble(offset + 26), // vibrateLowAlarm
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // gatewayId
            cursor.getShort(offset + 28) != 0, // accelerationLAlarmEnable
            cursor.getDouble(offset + 29) // vibrateUpLimitAlarm
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DeviceParametersInfo entity, int offset) {
        // Refills an existing entity through its setters from the same positions the constructor
        // path uses, overwriting every field including the device id.
        entity.setDevice_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setVibrateHighAlarm(cursor.getDouble(offset + 1));
        entity.setTmpHighAlarm(cursor.getDouble(offset + 2));
        entity.setAccelerationLowAlarm(cursor.getDouble(offset + 3));
        entity.setTmpHAlarmEnable(cursor.getShort(offset + 4) != 0);
        entity.setMeasurePoint(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTmpLowAlarm(cursor.getDouble(offset + 6));
        entity.setTmpRAlarmEnable(cursor.getShort(offset + 7) != 0);
        entity.setAccelerationHighAlarm(cursor.getDouble(offset + 8));
        entity.setDevice_name(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTmpUpLimitAlarm(cursor.getDouble(offset + 10));
        entity.setVibrateLowLimitAlarm(cursor.getDouble(offset + 11));
        entity.setAccelerationUpLimitAlarm(cursor.getDouble(offset + 12));
        entity.setAccelerationLowLimitAlarm(cursor.getDouble(offset + 13));
        entity.setVibrateLAlarmEnable(cursor.getShort(offset + 14) != 0);
        entity.setVibrateHAlarmEnable(cursor.getShort(offset + 15) != 0);
        entity.setTmpLowLimitAlarm(cursor.getDouble(offset + 16));
        entity.setTmpUnit(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCollectRate(cursor.getInt(offset + 18));
        entity.setAccelerationRAlarmEnable(cursor.getShort(offset + 19) != 0);
        entity.setAccelerationHAlarmEnable(cursor.getShort(offset + 20) != 0);
        entity.setVibrateRAlarmEnable(cursor.getShort(offset + 21) != 0);
        entity.setDeviceVersion(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setTmpLAlarmEnable(cursor.getShort(offset + 23) != 0);
        entity.setVibrateUnit(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setGatewayVersion(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setVibrateLowAlarm(cursor.getDouble(offset + 26));
        entity.setGatewayId(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setAccelerationLAlarmEnable(cursor.getShort(offset + 28) != 0);
        entity.setVibrateUpLimitAlarm(cursor.getDouble(offset + 29));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(DeviceParametersInfo entity, long rowId) {
        // The key is the device id string supplied by the caller, not the SQLite rowId, so the id
        // the entity already carries is returned unchanged after an insert.
        return entity.getDevice_id();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(DeviceParametersInfo entity) {
        // Returns null for a null entity and otherwise the device id, which may itself be null if
        // none was set.
        if(entity != null) {
            return entity.getDevice_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(DeviceParametersInfo entity) {
        // True only when a device id is set; unlike getKey, this method reads the id directly and
        // assumes a non-null entity.
        return entity.getDevice_id() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao's update operations be used for this entity type.
        return true;
    }
    
}
