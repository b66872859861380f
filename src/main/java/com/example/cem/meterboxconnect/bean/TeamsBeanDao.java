/*
 * Maps TeamsBean to the TEAMS_BEAN table, where teamId is a text primary key, so each row is keyed
 * by the team's own id rather than by a generated row id. The column order 0 to 2 is shared by
 * Properties, the CREATE TABLE text, the binds and the cursor reads. Only the three stored fields
 * are mapped; isAdmin is worked out from roleType and has no column.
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
 * DAO for table "TEAMS_BEAN".
*/
public class TeamsBeanDao extends AbstractDao<TeamsBean, String> {

    public static final String TABLENAME = "TEAMS_BEAN";

    /**
     * Properties of entity TeamsBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is read at offset + 0 and bound at position 1. The true flag marks it as the
         * primary key.
         */
        public final static Property TeamId = new Property(0, String.class, "teamId", true, "TEAM_ID");
        public final static Property TeamName = new Property(1, String.class, "teamName", false, "TEAM_NAME");
        public final static Property RoleType = new Property(2, String.class, "roleType", false, "ROLE_TYPE");
    }


    public TeamsBeanDao(DaoConfig config) {
        super(config);
    }
    
    public TeamsBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TEAM_ID is NOT NULL, so an entity with a null teamId leaves bind 1 unset and its insert
        // fails on that constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"TEAMS_BEAN\" (" + //
                "\"TEAM_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: teamId
                "\"TEAM_NAME\" TEXT," + // 1: teamName
                "\"ROLE_TYPE\" TEXT);"); // 2: roleType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEAMS_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TeamsBean entity) {
        // Clearing first makes any field skipped below, because it is null, become NULL instead of
        // keeping a value bound earlier on the same statement.
        stmt.clearBindings();
 
        String teamId = entity.getTeamId();
        if (teamId != null) {
            stmt.bindString(1, teamId);
        }
 
        String teamName = entity.getTeamName();
        if (teamName != null) {
            stmt.bindString(2, teamName);
        }
 
        String roleType = entity.getRoleType();
        if (roleType != null) {
            stmt.bindString(3, roleType);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TeamsBean entity) {
        // Must stay identical to the DatabaseStatement variant, with the same positions and null
        // handling.
        stmt.clearBindings();
 
        String teamId = entity.getTeamId();
        if (teamId != null) {
            stmt.bindString(1, teamId);
        }
 
        String teamName = entity.getTeamName();
        if (teamName != null) {
            stmt.bindString(2, teamName);
        }
 
        String roleType = entity.getRoleType();
        if (roleType != null) {
            stmt.bindString(3, roleType);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column, and it is read as text because teamId is a String.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public TeamsBean readEntity(Cursor cursor, int offset) {
        TeamsBean entity = new TeamsBean();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TeamsBean entity, int offset) {
        // Each field's null check mirrors the skipped bind on write, so a null written returns as
        // null.
        entity.setTeamId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTeamName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRoleType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final String updateKeyAfterInsert(TeamsBean entity, long rowId) {
        // The SQLite row id is ignored because the key is teamId, which is already set before the
        // insert, so the entity is left unchanged.
        return entity.getTeamId();
    }
    
    @Override
    public String getKey(TeamsBean entity) {
        if(entity != null) {
            return entity.getTeamId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TeamsBean entity) {
        // A TeamsBean with a null teamId reports that it has no key.
        return entity.getTeamId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
