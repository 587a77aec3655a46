/*
 * Maps InviteMessage objects to rows of the INVITE_MESSAGE SQLite table for the greenDAO base
 * class, which calls these hooks when it inserts, updates, loads or deletes entities. Several
 * places share one column order: the fourteen Property ordinals, the CREATE TABLE column list, the
 * 1-based indexes in both bindValues methods and the cursor offsets in both readEntity methods. A
 * change to any of them must be made to all. The primary key is a nullable Long on an INTEGER
 * PRIMARY KEY column, and an entity inserted without one gets the new row id written back through
 * updateKeyAfterInsert. statusInt is the only primitive field, so it is bound and read without a
 * null check.
 */
package com.solriza.sdey.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solriza.sdey.greendao.entity.InviteMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "INVITE_MESSAGE".
 *
 * statusInt is stored; the status enum is not a column.
 */
public class InviteMessageDao extends AbstractDao<InviteMessage, Long> {

    /**
     * The same name is quoted by hand in createTable and dropTable, so a rename must change all
     * three.
     */
    public static final String TABLENAME = "INVITE_MESSAGE";

    /**
     * Properties of entity InviteMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the pk flag true marks Id as the key column "_id". Each ordinal equals
         * the column's position, so StatusInt at 13 is the 14th column, bound at index 14 and read
         * at cursor column offset + 13.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property Cid = new Property(1, String.class, "cid", false, "CID");
        public final static Property Sex = new Property(2, String.class, "sex", false, "SEX");
        public final static Property IsDoctor = new Property(3, String.class, "isDoctor", false, "IS_DOCTOR");
        public final static Property Pid = new Property(4, String.class, "pid", false, "PID");
        public final static Property Rdid = new Property(5, String.class, "rdid", false, "RDID");
        public final static Property ApplyID = new Property(6, String.class, "applyID", false, "APPLY_ID");
        public final static Property IsRead = new Property(7, String.class, "isRead", false, "IS_READ");
        public final static Property IsOA = new Property(8, String.class, "isOA", false, "IS_OA");
        public final static Property Empid = new Property(9, String.class, "empid", false, "EMPID");
        public final static Property UserName = new Property(10, String.class, "userName", false, "USER_NAME");
        public final static Property IsApproved = new Property(11, String.class, "isApproved", false, "IS_APPROVED");
        public final static Property PhotoUrl = new Property(12, String.class, "photoUrl", false, "PHOTO_URL");
        /**
         * int.class rather than Integer makes this a non-null property, matching NOT NULL on
         * STATUS_INT in createTable.
         */
        public final static Property StatusInt = new Property(13, int.class, "statusInt", false, "STATUS_INT");
    }

    /**
     * Builds the DAO without a session; the base class takes table and statement setup from
     * config.
     */
    public InviteMessageDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the session to the base class along with the config.
     */
    public InviteMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "INVITE_MESSAGE",
        // so calling it on an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite, "_id" declared as INTEGER PRIMARY KEY is an alias for the row id, so an
        // insert with the key left NULL makes SQLite pick the next id.
        db.execSQL("CREATE TABLE " + constraint + "\"INVITE_MESSAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Id
                "\"CID\" TEXT ," + // 1: cid
                "\"SEX\" TEXT ," + // 2: sex
                "\"IS_DOCTOR\" TEXT ," + // 3: isDoctor
                "\"PID\" TEXT ," + // 4: pid
                "\"RDID\" TEXT ," + // 5: rdid
                "\"APPLY_ID\" TEXT ," + // 6: applyID
                "\"IS_READ\" TEXT ," + // 7: isRead
                "\"IS_OA\" TEXT ," + // 8: isOA
                "\"EMPID\" TEXT ," + // 9: empid
                "\"USER_NAME\" TEXT ," + // 10: userName
                "\"IS_APPROVED\" TEXT ," + // 11: isApproved
                "\"PHOTO_URL\" TEXT ," + // 12: photoUrl
                "\"STATUS_INT\" INTEGER NOT NULL);"); // 13: statusInt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error; with true it does
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INVITE_MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InviteMessage entity) {
        // Statements are reused from row to row, so clearing first resets every parameter to NULL.
        // Without it, a null field would keep the value bound for the previous entity.
        stmt.clearBindings();

        // When Id is null, parameter 1 stays unbound, so NULL goes into "_id" and SQLite assigns
        // the row id.
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }

        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(2, cid);
        }

        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(3, sex);
        }

        String isDoctor = entity.getIsDoctor();
        if (isDoctor != null) {
            stmt.bindString(4, isDoctor);
        }

        String pid = entity.getPid();
        if (pid != null) {
            stmt.bindString(5, pid);
        }

        String rdid = entity.getRdid();
        if (rdid != null) {
            stmt.bindString(6, rdid);
        }

        String applyID = entity.getApplyID();
        if (applyID != null) {
            stmt.bindString(7, applyID);
        }

        String isRead = entity.getIsRead();
        if (isRead != null) {
            stmt.bindString(8, isRead);
        }

        String isOA = entity.getIsOA();
        if (isOA != null) {
            stmt.bindString(9, isOA);
        }

        String empid = entity.getEmpid();
        if (empid != null) {
            stmt.bindString(10, empid);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(11, userName);
        }

        String isApproved = entity.getIsApproved();
        if (isApproved != null) {
            stmt.bindString(12, isApproved);
        }

        String photoUrl = entity.getPhotoUrl();
        if (photoUrl != null) {
            stmt.bindString(13, photoUrl);
        }

        // No null check is needed because statusInt is an int; it is widened to long to fill the
        // NOT NULL column at index 14.
        stmt.bindLong(14, entity.getStatusInt());
    }

    /**
     * Does the same binding as the DatabaseStatement overload, but for a raw Android
     * SQLiteStatement. Both must bind the same indexes in the same order, or stored rows would
     * differ depending on which statement type the base class uses.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, InviteMessage entity) {
        stmt.clearBindings();

        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }

        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(2, cid);
        }

        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(3, sex);
        }

        String isDoctor = entity.getIsDoctor();
        if (isDoctor != null) {
            stmt.bindString(4, isDoctor);
        }

        String pid = entity.getPid();
        if (pid != null) {
            stmt.bindString(5, pid);
        }

        String rdid = entity.getRdid();
        if (rdid != null) {
            stmt.bindString(6, rdid);
        }

        String applyID = entity.getApplyID();
        if (applyID != null) {
            stmt.bindString(7, applyID);
        }

        String isRead = entity.getIsRead();
        if (isRead != null) {
            stmt.bindString(8, isRead);
        }

        String isOA = entity.getIsOA();
        if (isOA != null) {
            stmt.bindString(9, isOA);
        }

        String empid = entity.getEmpid();
        if (empid != null) {
            stmt.bindString(10, empid);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(11, userName);
        }

        String isApproved = entity.getIsApproved();
        if (isApproved != null) {
            stmt.bindString(12, isApproved);
        }

        String photoUrl = entity.getPhotoUrl();
        if (photoUrl != null) {
            stmt.bindString(13, photoUrl);
        }

        stmt.bindLong(14, entity.getStatusInt());
    }

    /**
     * Reads only the key column at offset and returns null when "_id" is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public InviteMessage readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor; with offset 3, Id comes
        // from column 3 and statusInt from column 16. Each nullable column is checked with isNull
        // first, so a NULL becomes a Java null rather than a converted default.
        InviteMessage entity = new InviteMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sex
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // isDoctor
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // pid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // rdid
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // applyID
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // isRead
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // isOA
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // empid
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // userName
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // isApproved
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // photoUrl
            cursor.getInt(offset + 13) // statusInt
        );
        return entity;
    }

    /**
     * Fills an existing entity instead of building a new one, using the same offsets as the
     * constructor form. Every field, Id included, is overwritten from the row.
     */
    @Override
    public void readEntity(Cursor cursor, InviteMessage entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSex(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsDoctor(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRdid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setApplyID(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsRead(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsOA(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEmpid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUserName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsApproved(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPhotoUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // Read with getInt and no isNull check, because STATUS_INT is declared NOT NULL.
        entity.setStatusInt(cursor.getInt(offset + 13));
     }

    /**
     * Called after an insert with the row id SQLite assigned. Storing it in the entity lets later
     * updates and deletes find the row, and the same value is returned as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(InviteMessage entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity yields a null key instead of throwing.
     */
    @Override
    public Long getKey(InviteMessage entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Returns true once the entity has an Id, whether set by the caller or written back after
     * insert; an entity never saved and given no Id returns false.
     */
    @Override
    public boolean hasKey(InviteMessage entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true marks entities of this type as updatable for the base class's update
     * operations.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
