/*
 * Maps LoginInfo key/value pairs to rows of a two-column table whose primary key is the String key
 * itself. Unlike a row-id table, the database assigns no key on insert. bindValues puts key and
 * value at indexes 1 and 2, readEntity reads them back from offset and offset + 1, and
 * updateKeyAfterInsert leaves the entity as it is.
 */
package com.solriza.sdey.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solriza.sdey.greendao.entity.LoginInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "_ionickv", the web app's key/value store in the shared "__mydb" file
 * (H5Activity reads the same table by its "key" and "value" columns).
 *
 * The key is the primary key, so insertOrReplace overwrites the value of a stored key.
 */
public class LoginInfoDao extends AbstractDao<LoginInfo, String> {

    /**
     * The lowercase name is quoted by hand in createTable and dropTable, so all three must match
     * exactly.
     */
    public static final String TABLENAME = "_ionickv";

    /**
     * Properties of entity LoginInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The column names are the lowercase "key" and "value", with no case conversion. The pk
         * flag makes key the primary key, which is why the DAO's key type is String.
         */
        public final static Property Key = new Property(0, String.class, "key", true, "key");
        public final static Property Value = new Property(1, String.class, "value", false, "value");
    }

    public LoginInfoDao(DaoConfig config) {
        super(config);
    }

    public LoginInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because key is TEXT PRIMARY KEY NOT NULL, inserting an entity whose key is null leaves
        // parameter 1 unbound and fails on the NOT NULL constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"_ionickv\" (" + //
                "\"key\" TEXT PRIMARY KEY NOT NULL ," + // 0: key
                "\"value\" TEXT);"); // 1: value
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error; with true it does
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"_ionickv\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LoginInfo entity) {
        // Statements are reused, so clearing first keeps a null value from inheriting the previous
        // row's binding.
        stmt.clearBindings();

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for a raw Android SQLiteStatement, with the same
     * indexes and order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LoginInfo entity) {
        stmt.clearBindings();

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }
    }

    /**
     * Reads the key as a String from the first column at offset, returning null for NULL.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * Builds a new entity from the two columns at offset and offset + 1, turning NULL into Java
     * null.
     */
    @Override
    public LoginInfo readEntity(Cursor cursor, int offset) {
        LoginInfo entity = new LoginInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // key
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // value
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LoginInfo entity, int offset) {
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setValue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }

    /**
     * The key comes from the entity, not from SQLite, so rowId is ignored and the entity's own key
     * is returned unchanged.
     */
    @Override
    protected final String updateKeyAfterInsert(LoginInfo entity, long rowId) {
        return entity.getKey();
    }

    /**
     * A null entity yields a null key instead of throwing.
     */
    @Override
    public String getKey(LoginInfo entity) {
        if(entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    /**
     * Returns true only when the entity's key is non-null.
     */
    @Override
    public boolean hasKey(LoginInfo entity) {
        return entity.getKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
