/*
 * greenDAO data-access object that maps IMAllUser to the IMALL_USER table. Each Property ordinal
 * is the column's cursor offset, and also its statement bind index minus one. createTable and
 * dropTable manage the schema; the two bindValues methods write an entity into an insert or update
 * statement; readKey and both readEntity methods turn a cursor row back into an object;
 * updateKeyAfterInsert copies the SQLite row id into the entity after an insert. Null fields are
 * left unbound, so they store SQL NULL and read back as Java null.
 */
package com.solriza.sdey.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solriza.sdey.greendao.entity.IMAllUser;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "IMALL_USER".
 *
 * CID is unique, so insertOrReplace of a contact whose cid is stored replaces that row.
 */
public class IMAllUserDao extends AbstractDao<IMAllUser, Long> {

    /**
     * This name must match the quoted table name in the createTable and dropTable SQL below.
     */
    public static final String TABLENAME = "IMALL_USER";

    /**
     * Properties of entity IMAllUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property arguments: ordinal, Java type, field name, primary-key flag and column name. Id
         * maps to "_id", the column name Android's cursor adapters expect for the row id.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property Cid = new Property(1, String.class, "cid", false, "CID");
        public final static Property GroupId = new Property(2, String.class, "groupId", false, "GROUP_ID");
        public final static Property PersonType = new Property(3, String.class, "personType", false, "PERSON_TYPE");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property PhotoUrl = new Property(5, String.class, "photoUrl", false, "PHOTO_URL");
        public final static Property Sex = new Property(6, String.class, "sex", false, "SEX");
        public final static Property EmpID = new Property(7, String.class, "empID", false, "EMP_ID");
    }

    /**
     * Builds the DAO from its configuration without a session.
     */
    public IMAllUserDao(DaoConfig config) {
        super(config);
    }

    /**
     * Ties the DAO to a DaoSession as well as its configuration.
     */
    public IMAllUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS "IMALL_USER" (...), so
        // running it on a database that already has the table does nothing instead of raising an
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id INTEGER PRIMARY KEY" makes _id SQLite's rowid alias, so a row inserted with no Id
        // gets the next rowid. "CID TEXT UNIQUE" makes a plain insert with an existing cid fail
        // and INSERT OR REPLACE remove the older row; several rows with a NULL cid are still
        // allowed, since SQLite treats NULLs as distinct under UNIQUE.
        db.execSQL("CREATE TABLE " + constraint + "\"IMALL_USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Id
                "\"CID\" TEXT UNIQUE ," + // 1: cid
                "\"GROUP_ID\" TEXT ," + // 2: groupId
                "\"PERSON_TYPE\" TEXT ," + // 3: personType
                "\"NAME\" TEXT ," + // 4: name
                "\"PHOTO_URL\" TEXT ," + // 5: photoUrl
                "\"SEX\" TEXT ," + // 6: sex
                "\"EMP_ID\" TEXT);"); // 7: empID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is already gone is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMALL_USER\"";
        db.execSQL(sql);
    }

    /**
     * Binding for greenDAO's Database wrapper; the SQLiteStatement version below binds in the same
     * way, and both must change together.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, IMAllUser entity) {
        // Clearing first matters because a statement is reused: without it, a field skipped as
        // null would keep the value bound for the previous entity, whereas cleared parameters bind
        // as NULL.
        stmt.clearBindings();

        Long Id = entity.getId();
        // A null Id leaves parameter 1 NULL, so SQLite assigns the rowid on insert.
        if (Id != null) {
            stmt.bindLong(1, Id);
        }

        String cid = entity.getCid();
        if (cid != null) {
            // Bind indexes start at 1: cid has ordinal 1 and binds at index 2, and empID, ordinal
            // 7, binds at index 8.
            stmt.bindString(2, cid);
        }

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(3, groupId);
        }

        String personType = entity.getPersonType();
        if (personType != null) {
            stmt.bindString(4, personType);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }

        String photoUrl = entity.getPhotoUrl();
        if (photoUrl != null) {
            stmt.bindString(6, photoUrl);
        }

        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(7, sex);
        }

        String empID = entity.getEmpID();
        if (empID != null) {
            stmt.bindString(8, empID);
        }
    }

    /**
     * The same binding for Android's raw SQLiteStatement path.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, IMAllUser entity) {
        stmt.clearBindings();

        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }

        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(2, cid);
        }

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(3, groupId);
        }

        String personType = entity.getPersonType();
        if (personType != null) {
            stmt.bindString(4, personType);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }

        String photoUrl = entity.getPhotoUrl();
        if (photoUrl != null) {
            stmt.bindString(6, photoUrl);
        }

        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(7, sex);
        }

        String empID = entity.getEmpID();
        if (empID != null) {
            stmt.bindString(8, empID);
        }
    }

    /**
     * Reads only the key column; a NULL _id gives null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor: with offset 0, Id is column 0
        // and empID column 7.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public IMAllUser readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull before it is read, so a NULL becomes Java null rather
        // than whatever getLong or getString returns for NULL.
        IMAllUser entity = new IMAllUser( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // groupId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // personType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // photoUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sex
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // empID
        );
        return entity;
    }

    /**
     * Reloads every field of an existing instance from the cursor, overwriting any unsaved changes
     * on that object.
     */
    @Override
    public void readEntity(Cursor cursor, IMAllUser entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPersonType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPhotoUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSex(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEmpID(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }

    /**
     * After an insert, stores the new rowid in the entity so that hasKey turns true and later
     * updates or deletes hit that row; the rowid is also returned as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(IMAllUser entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(IMAllUser entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this needs a non-null entity; it reports whether the contact has been saved,
     * that is, whether its Id is set.
     */
    @Override
    public boolean hasKey(IMAllUser entity) {
        return entity.getId() != null;
    }

    /**
     * True means the entity has setters, so the three-argument readEntity can reload an existing
     * instance in place.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
