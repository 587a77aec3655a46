/*
 * Maps IMGroup objects to rows of the IMGROUP table for greenDAO's AbstractDao, which calls the
 * overrides below for every read and write. Properties gives each field an ordinal and a column
 * name, and createTable declares the columns in that same order. bindValues writes ordinal n to
 * statement parameter n+1, and both readEntity methods read it from cursor column offset+n, so all
 * four must change together. A null _id is filled in by SQLite on insert and copied back into the
 * object by updateKeyAfterInsert.
 */
package com.solriza.sdey.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solriza.sdey.greendao.entity.IMGroup;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "IMGROUP".
 *
 * GROUP_ID is unique, so insertOrReplace of a stored group replaces its row. initialLetter is not a column.
 */
public class IMGroupDao extends AbstractDao<IMGroup, Long> {

    public static final String TABLENAME = "IMGROUP";

    /**
     * Properties of entity IMGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position shared by createTable, bindValues and readEntity, the
         * true flag marks _id as the primary key, and the column name is what QueryBuilder
         * conditions refer to.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property GroupID = new Property(1, String.class, "GroupID", false, "GROUP_ID");
        public final static Property GroupName = new Property(2, String.class, "GroupName", false, "GROUP_NAME");
        public final static Property GroupDes = new Property(3, String.class, "GroupDes", false, "GROUP_DES");
        public final static Property IsDefault = new Property(4, String.class, "IsDefault", false, "IS_DEFAULT");
        public final static Property GroupType = new Property(5, String.class, "GroupType", false, "GROUP_TYPE");
        public final static Property GroupMemberJson = new Property(6, String.class, "groupMemberJson", false, "GROUP_MEMBER_JSON");
    }

    public IMGroupDao(DaoConfig config) {
        super(config);
    }

    public IMGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, calling this on a database that already has the table does nothing
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY is SQLite's rowid. UNIQUE on GROUP_ID makes a plain insert of a
        // repeated GroupID fail with a constraint error, while rows whose GROUP_ID is NULL never
        // clash, because SQLite treats NULLs as distinct.
        db.execSQL("CREATE TABLE " + constraint + "\"IMGROUP\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Id
                "\"GROUP_ID\" TEXT UNIQUE ," + // 1: GroupID
                "\"GROUP_NAME\" TEXT ," + // 2: GroupName
                "\"GROUP_DES\" TEXT ," + // 3: GroupDes
                "\"IS_DEFAULT\" TEXT ," + // 4: IsDefault
                "\"GROUP_TYPE\" TEXT ," + // 5: GroupType
                "\"GROUP_MEMBER_JSON\" TEXT);"); // 6: groupMemberJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMGROUP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IMGroup entity) {
        // The statement may be reused for several entities. Clearing first resets every parameter
        // to NULL, so a field skipped below because it is null is stored as NULL and not as the
        // previous entity's value.
        stmt.clearBindings();

        Long Id = entity.getId();
        // A null Id leaves parameter 1 NULL, so SQLite assigns the next rowid; a set Id is stored
        // as given.
        if (Id != null) {
            stmt.bindLong(1, Id);
        }

        String GroupID = entity.getGroupID();
        if (GroupID != null) {
            stmt.bindString(2, GroupID);
        }

        String GroupName = entity.getGroupName();
        if (GroupName != null) {
            stmt.bindString(3, GroupName);
        }

        String GroupDes = entity.getGroupDes();
        if (GroupDes != null) {
            stmt.bindString(4, GroupDes);
        }

        String IsDefault = entity.getIsDefault();
        if (IsDefault != null) {
            stmt.bindString(5, IsDefault);
        }

        String GroupType = entity.getGroupType();
        if (GroupType != null) {
            stmt.bindString(6, GroupType);
        }

        String groupMemberJson = entity.getGroupMemberJson();
        if (groupMemberJson != null) {
            stmt.bindString(7, groupMemberJson);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, IMGroup entity) {
        // Binds the same values as the DatabaseStatement overload, but for Android's own statement
        // type; both must use the same parameter numbers, e.g. GroupType at 6.
        stmt.clearBindings();

        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }

        String GroupID = entity.getGroupID();
        if (GroupID != null) {
            stmt.bindString(2, GroupID);
        }

        String GroupName = entity.getGroupName();
        if (GroupName != null) {
            stmt.bindString(3, GroupName);
        }

        String GroupDes = entity.getGroupDes();
        if (GroupDes != null) {
            stmt.bindString(4, GroupDes);
        }

        String IsDefault = entity.getIsDefault();
        if (IsDefault != null) {
            stmt.bindString(5, IsDefault);
        }

        String GroupType = entity.getGroupType();
        if (GroupType != null) {
            stmt.bindString(6, GroupType);
        }

        String groupMemberJson = entity.getGroupMemberJson();
        if (groupMemberJson != null) {
            stmt.bindString(7, groupMemberJson);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so with offset 0 the key comes
        // from _id at index 0. The null check keeps a NULL key null instead of reading it as 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public IMGroup readEntity(Cursor cursor, int offset) {
        // Each column is null-checked so that SQL NULL becomes a Java null; with offset 4, for
        // example, GroupName is read from cursor index 6.
        IMGroup entity = new IMGroup( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // GroupID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // GroupName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // GroupDes
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // IsDefault
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // GroupType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // groupMemberJson
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, IMGroup entity, int offset) {
        // Overwrites every field of an existing object from the row; columns that are NULL set
        // their field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGroupDes(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsDefault(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGroupType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGroupMemberJson(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }

    @Override
    protected final Long updateKeyAfterInsert(IMGroup entity, long rowId) {
        // rowId is the SQLite rowid of the new row, which equals _id here; e.g. inserting a group
        // with a null Id into an empty table gives rowId 1, so the object's Id becomes 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(IMGroup entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(IMGroup entity) {
        // Unlike getKey, this dereferences entity, so entity must not be null. The result is false
        // for an object that was never stored or given an Id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write values such as the new key back into IMGroup
        // objects.
        return true;
    }

}
