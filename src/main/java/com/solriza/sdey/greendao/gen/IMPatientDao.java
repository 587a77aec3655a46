/*
 * Maps IMPatient objects to rows of the IMPATIENT table for greenDAO's AbstractDao, which calls
 * these overrides for each read and write. Twelve fields share one order: Properties ordinal n is
 * CREATE TABLE column n, statement parameter n+1 in both bindValues overloads, and cursor column
 * offset+n in both readEntity methods. IsAssistant is the only primitive field, kept as a NOT NULL
 * integer 1 or 0, so it is always bound and read without a null check. A null Id is assigned by
 * SQLite on insert and copied back by updateKeyAfterInsert.
 */
package com.solriza.sdey.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solriza.sdey.greendao.entity.IMPatient;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "IMPATIENT".
 *
 * initialLetter is not a column.
 */
public class IMPatientDao extends AbstractDao<IMPatient, Long> {

    public static final String TABLENAME = "IMPATIENT";

    /**
     * Properties of entity IMPatient.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal fixes the column position used by createTable, bindValues and readEntity,
         * and the column name is what QueryBuilder conditions emit.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property Avatar = new Property(1, String.class, "avatar", false, "AVATAR");
        public final static Property Title = new Property(2, String.class, "Title", false, "TITLE");
        public final static Property RDID = new Property(3, String.class, "RDID", false, "RDID");
        public final static Property CID = new Property(4, String.class, "CID", false, "CID");
        public final static Property PID = new Property(5, String.class, "PID", false, "PID");
        public final static Property GroupID = new Property(6, String.class, "GroupID", false, "GROUP_ID");
        public final static Property Name = new Property(7, String.class, "Name", false, "NAME");
        public final static Property Sex = new Property(8, String.class, "Sex", false, "SEX");
        public final static Property PhotoUrl = new Property(9, String.class, "PhotoUrl", false, "PHOTO_URL");
        /**
         * boolean.class rather than Boolean, so this property can never hold null and maps to an
         * integer column.
         */
        public final static Property IsAssistant = new Property(10, boolean.class, "IsAssistant", false, "IS_ASSISTANT");
        public final static Property GroupMemberJson = new Property(11, String.class, "groupMemberJson", false, "GROUP_MEMBER_JSON");
    }

    public IMPatientDao(DaoConfig config) {
        super(config);
    }

    public IMPatientDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists turns a repeated create on an existing table into a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // IS_ASSISTANT is NOT NULL, so a row without it is rejected. Unlike GROUP_ID in IMGROUP,
        // GROUP_ID here has no UNIQUE constraint, so many patients may share one value.
        db.execSQL("CREATE TABLE " + constraint + "\"IMPATIENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Id
                "\"AVATAR\" TEXT ," + // 1: avatar
                "\"TITLE\" TEXT ," + // 2: Title
                "\"RDID\" TEXT ," + // 3: RDID
                "\"CID\" TEXT ," + // 4: CID
                "\"PID\" TEXT ," + // 5: PID
                "\"GROUP_ID\" TEXT ," + // 6: GroupID
                "\"NAME\" TEXT ," + // 7: Name
                "\"SEX\" TEXT ," + // 8: Sex
                "\"PHOTO_URL\" TEXT ," + // 9: PhotoUrl
                "\"IS_ASSISTANT\" INTEGER NOT NULL ," + // 10: IsAssistant
                "\"GROUP_MEMBER_JSON\" TEXT);"); // 11: groupMemberJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMPATIENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IMPatient entity) {
        // Resetting all parameters to NULL first means a null field skipped below is stored as
        // NULL, not as a value left from an earlier entity.
        stmt.clearBindings();

        Long Id = entity.getId();
        if (Id != null) {
            // A null Id leaves parameter 1 NULL so SQLite assigns the rowid; a set Id is stored as
            // given.
            stmt.bindLong(1, Id);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(2, avatar);
        }

        String Title = entity.getTitle();
        if (Title != null) {
            stmt.bindString(3, Title);
        }

        String RDID = entity.getRDID();
        if (RDID != null) {
            stmt.bindString(4, RDID);
        }

        String CID = entity.getCID();
        if (CID != null) {
            stmt.bindString(5, CID);
        }

        String PID = entity.getPID();
        if (PID != null) {
            stmt.bindString(6, PID);
        }

        String GroupID = entity.getGroupID();
        if (GroupID != null) {
            stmt.bindString(7, GroupID);
        }

        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(8, Name);
        }

        String Sex = entity.getSex();
        if (Sex != null) {
            stmt.bindString(9, Sex);
        }

        String PhotoUrl = entity.getPhotoUrl();
        if (PhotoUrl != null) {
            stmt.bindString(10, PhotoUrl);
        }

        // Bound without a null check because the field is a primitive and the column is NOT NULL;
        // true is stored as 1 and false as 0.
        stmt.bindLong(11, entity.getIsAssistant() ? 1L: 0L);

        String groupMemberJson = entity.getGroupMemberJson();
        if (groupMemberJson != null) {
            // groupMemberJson is ordinal 11, so it is parameter 12 and cursor offset+11; a null
            // value is stored as NULL.
            stmt.bindString(12, groupMemberJson);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, IMPatient entity) {
        // Binds the same values as the DatabaseStatement overload for Android's own statement
        // type. The numbering must stay identical in both, e.g. IsAssistant at 11.
        stmt.clearBindings();

        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(2, avatar);
        }

        String Title = entity.getTitle();
        if (Title != null) {
            stmt.bindString(3, Title);
        }

        String RDID = entity.getRDID();
        if (RDID != null) {
            stmt.bindString(4, RDID);
        }

        String CID = entity.getCID();
        if (CID != null) {
            stmt.bindString(5, CID);
        }

        String PID = entity.getPID();
        if (PID != null) {
            stmt.bindString(6, PID);
        }

        String GroupID = entity.getGroupID();
        if (GroupID != null) {
            stmt.bindString(7, GroupID);
        }

        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(8, Name);
        }

        String Sex = entity.getSex();
        if (Sex != null) {
            stmt.bindString(9, Sex);
        }

        String PhotoUrl = entity.getPhotoUrl();
        if (PhotoUrl != null) {
            stmt.bindString(10, PhotoUrl);
        }

        stmt.bindLong(11, entity.getIsAssistant() ? 1L: 0L);

        String groupMemberJson = entity.getGroupMemberJson();
        if (groupMemberJson != null) {
            stmt.bindString(12, groupMemberJson);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset points at this entity's first cursor column. A NULL key reads as null instead of
        // the 0 getLong would give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public IMPatient readEntity(Cursor cursor, int offset) {
        // IsAssistant is read with getShort(offset + 10) != 0, so 1 becomes true and 0 becomes
        // false. It needs no isNull check because the column is NOT NULL. With offset 2, for
        // example, Name comes from index 9.
        IMPatient entity = new IMPatient( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // avatar
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // RDID
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // CID
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // PID
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // GroupID
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // Name
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // Sex
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // PhotoUrl
            cursor.getShort(offset + 10) != 0, // IsAssistant
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // groupMemberJson
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, IMPatient entity, int offset) {
        // Overwrites every field of the existing object from the row; NULL columns set their field
        // to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAvatar(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRDID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCID(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPID(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGroupID(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSex(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPhotoUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // Same conversion as in the constructor call: any non-zero value in column offset+10
        // counts as true.
        entity.setIsAssistant(cursor.getShort(offset + 10) != 0);
        entity.setGroupMemberJson(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }

    @Override
    protected final Long updateKeyAfterInsert(IMPatient entity, long rowId) {
        // rowId is the SQLite rowid of the new row and equals _id; e.g. the first patient inserted
        // into an empty table with a null Id gets 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(IMPatient entity) {
        if(entity != null) {
            // A null entity returns a null key rather than failing.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(IMPatient entity) {
        // Calls getId on entity directly, so entity must not be null. The result is false for an
        // object never stored or given an Id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write back into IMPatient objects, such as the key
        // after insert.
        return true;
    }

}
