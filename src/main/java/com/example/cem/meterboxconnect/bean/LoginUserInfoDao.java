/*
 * Maps LoginUserInfo to and from the LOGIN_USER_INFO table for greenDAO. The column order 0 to 10
 * is shared by Properties, the CREATE TABLE text, the bind positions and the cursor reads. On
 * write, strings are bound only when non-null, and teams and scope are turned into JSON text with
 * fastjson. On read they are parsed back into lists. The key is an autoincrement row id, copied
 * into the entity after each insert.
 */
package com.example.cem.meterboxconnect.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.alibaba.fastjson.JSON;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "LOGIN_USER_INFO".
 * The lists teams and scope are kept as JSON text.
*/
public class LoginUserInfoDao extends AbstractDao<LoginUserInfo, Long> {

    public static final String TABLENAME = "LOGIN_USER_INFO";

    /**
     * Properties of entity LoginUserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's ordinal is its column index on read and one less than its bind position.
         * For example, Email has ordinal 4, is bound at position 5 and is read at offset + 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property Username = new Property(2, String.class, "username", false, "USERNAME");
        public final static Property Password = new Property(3, String.class, "password", false, "PASSWORD");
        public final static Property Email = new Property(4, String.class, "email", false, "EMAIL");
        public final static Property Access_token = new Property(5, String.class, "access_token", false, "ACCESS_TOKEN");
        public final static Property Token_type = new Property(6, String.class, "token_type", false, "TOKEN_TYPE");
        public final static Property Refresh_token = new Property(7, String.class, "refresh_token", false, "REFRESH_TOKEN");
        public final static Property Expires_in = new Property(8, int.class, "expires_in", false, "EXPIRES_IN");
        /**
         * Teams and Scope are declared as String because their columns hold JSON text, not the
         * list type of the entity field.
         */
        public final static Property Teams = new Property(9, String.class, "teams", false, "TEAMS");
        public final static Property Scope = new Property(10, String.class, "scope", false, "SCOPE");
    }


    public LoginUserInfoDao(DaoConfig config) {
        super(config);
    }
    
    public LoginUserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LOGIN_USER_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"USERNAME\" TEXT," + // 2: username
                "\"PASSWORD\" TEXT," + // 3: password
                "\"EMAIL\" TEXT," + // 4: email
                "\"ACCESS_TOKEN\" TEXT," + // 5: access_token
                "\"TOKEN_TYPE\" TEXT," + // 6: token_type
                "\"REFRESH_TOKEN\" TEXT," + // 7: refresh_token
                "\"EXPIRES_IN\" INTEGER NOT NULL ," + // 8: expires_in
                "\"TEAMS\" TEXT," + // 9: teams
                "\"SCOPE\" TEXT);"); // 10: scope
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is absent does nothing instead of raising an
        // SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOGIN_USER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LoginUserInfo entity) {
        // Skipped binds must read as NULL. Without clearing, a statement that is reused would keep
        // the previous entity's value for any field that is null now.
        stmt.clearBindings();
 
        // A null id is left unbound, so the database assigns the next row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(3, username);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(4, password);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }
 
        String access_token = entity.getAccess_token();
        if (access_token != null) {
            stmt.bindString(6, access_token);
        }
 
        String token_type = entity.getToken_type();
        if (token_type != null) {
            stmt.bindString(7, token_type);
        }
 
        String refresh_token = entity.getRefresh_token();
        if (refresh_token != null) {
            stmt.bindString(8, refresh_token);
        }
        // Bound unconditionally because the field is a primitive and the column is NOT NULL.
        stmt.bindLong(9, entity.getExpires_in());
        // getTeams is never null, so the column always holds a JSON array.
        stmt.bindString(10, JSON.toJSONString(entity.getTeams()));
 
        if (entity.getScope() != null) {
            // A null scope is left unbound, so SCOPE becomes NULL and readEntity restores null
            // rather than an empty list.
            stmt.bindString(11, JSON.toJSONString(entity.getScope()));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LoginUserInfo entity) {
        // Same binding as the DatabaseStatement variant, but against the platform SQLiteStatement.
        // Both must keep the same positions and the same JSON handling, or rows written through
        // one path would read back wrong.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(3, username);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(4, password);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }
 
        String access_token = entity.getAccess_token();
        if (access_token != null) {
            stmt.bindString(6, access_token);
        }
 
        String token_type = entity.getToken_type();
        if (token_type != null) {
            stmt.bindString(7, token_type);
        }
 
        String refresh_token = entity.getRefresh_token();
        if (refresh_token != null) {
            stmt.bindString(8, refresh_token);
        }
        stmt.bindLong(9, entity.getExpires_in());
        // fastjson writes an empty teams list as "[]", so this column holds text even for a user
        // with no teams.
        stmt.bindString(10, JSON.toJSONString(entity.getTeams()));
 
        if (entity.getScope() != null) {
            stmt.bindString(11, JSON.toJSONString(entity.getScope()));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the entity's columns start partway through a wider cursor row, and the key
        // is always the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LoginUserInfo readEntity(Cursor cursor, int offset) {
        LoginUserInfo entity = new LoginUserInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LoginUserInfo entity, int offset) {
        // Reads run in the same column order as the binds, each shifted by offset.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUsername(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPassword(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEmail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAccess_token(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setToken_type(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRefresh_token(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // Read without a null check because the column is declared NOT NULL.
        entity.setExpires_in(cursor.getInt(offset + 8));
        // A NULL TEAMS column sets teams to null, which getTeams later turns into an empty list. A
        // stored "[]" parses straight to an empty list.
        entity.setTeams(cursor.isNull(offset + 9) ? null : JSON.parseArray(cursor.getString(offset + 9), TeamsBean.class));
        entity.setScope(cursor.isNull(offset + 10) ? null : JSON.parseArray(cursor.getString(offset + 10), String.class));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(LoginUserInfo entity, long rowId) {
        // Writing the new row id into the entity makes hasKey true, so later saves of the same
        // object update this row instead of inserting another.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(LoginUserInfo entity) {
        // A null entity has no key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LoginUserInfo entity) {
        // greenDAO uses this to decide whether the entity already has a row; a freshly built
        // LoginUserInfo has a null id and returns false.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
