/*
 * Maps IMGroupMembers objects to rows of the IMGROUP_MEMBERS table for greenDAO's AbstractDao,
 * which drives every read and write through the overrides below. All fifteen fields follow one
 * order throughout: they are text except the long key. Properties ordinal n is CREATE TABLE column
 * n, statement parameter n+1 in both bindValues overloads, and cursor column offset+n in both
 * readEntity methods. An insert with a null Id gets a rowid from SQLite, which
 * updateKeyAfterInsert then stores in the object.
 */
package com.solriza.sdey.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solriza.sdey.greendao.entity.IMGroupMembers;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "IMGROUP_MEMBERS".
 *
 * One row per member, group and logged-in user (LOGIN_CID): several accounts can share the file.
 */
public class IMGroupMembersDao extends AbstractDao<IMGroupMembers, Long> {

    public static final String TABLENAME = "IMGROUP_MEMBERS";

    /**
     * Properties of entity IMGroupMembers.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position shared by createTable, bindValues and readEntity. The
         * column name is what QueryBuilder emits, e.g. a condition on Properties.GroupID compares
         * GROUP_ID.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property LoginCid = new Property(1, String.class, "loginCid", false, "LOGIN_CID");
        public final static Property GroupMemberID = new Property(2, String.class, "GroupMemberID", false, "GROUP_MEMBER_ID");
        public final static Property GroupID = new Property(3, String.class, "GroupID", false, "GROUP_ID");
        public final static Property PatientCid = new Property(4, String.class, "PatientCid", false, "PATIENT_CID");
        public final static Property CID = new Property(5, String.class, "CID", false, "CID");
        public final static Property MemberPower = new Property(6, String.class, "MemberPower", false, "MEMBER_POWER");
        public final static Property Sex = new Property(7, String.class, "Sex", false, "SEX");
        public final static Property Name = new Property(8, String.class, "Name", false, "NAME");
        public final static Property IsDoc = new Property(9, String.class, "IsDoc", false, "IS_DOC");
        public final static Property AddTime = new Property(10, String.class, "AddTime", false, "ADD_TIME");
        public final static Property PID = new Property(11, String.class, "PID", false, "PID");
        public final static Property PhotoUrl = new Property(12, String.class, "PhotoUrl", false, "PHOTO_URL");
        public final static Property EmpID = new Property(13, String.class, "EmpID", false, "EMP_ID");
        public final static Property RDID = new Property(14, String.class, "RDID", false, "RDID");
    }

    public IMGroupMembersDao(DaoConfig config) {
        super(config);
    }

    public IMGroupMembersDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists makes a repeated call on an existing table a no-op instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id carries a constraint, as SQLite's rowid. The table itself does not reject two
        // rows with the same LOGIN_CID, GROUP_ID and GROUP_MEMBER_ID, so inserting one member
        // twice creates two rows.
        db.execSQL("CREATE TABLE " + constraint + "\"IMGROUP_MEMBERS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Id
                "\"LOGIN_CID\" TEXT ," + // 1: loginCid
                "\"GROUP_MEMBER_ID\" TEXT ," + // 2: GroupMemberID
                "\"GROUP_ID\" TEXT ," + // 3: GroupID
                "\"PATIENT_CID\" TEXT ," + // 4: PatientCid
                "\"CID\" TEXT ," + // 5: CID
                "\"MEMBER_POWER\" TEXT ," + // 6: MemberPower
                "\"SEX\" TEXT ," + // 7: Sex
                "\"NAME\" TEXT ," + // 8: Name
                "\"IS_DOC\" TEXT ," + // 9: IsDoc
                "\"ADD_TIME\" TEXT ," + // 10: AddTime
                "\"PID\" TEXT ," + // 11: PID
                "\"PHOTO_URL\" TEXT ," + // 12: PhotoUrl
                "\"EMP_ID\" TEXT ," + // 13: EmpID
                "\"RDID\" TEXT);"); // 14: RDID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMGROUP_MEMBERS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IMGroupMembers entity) {
        // Clearing resets every parameter to NULL first, so any field skipped below because it is
        // null is stored as NULL and not as the value left from an earlier use of the statement.
        stmt.clearBindings();

        Long Id = entity.getId();
        if (Id != null) {
            // Leaving parameter 1 NULL when Id is null lets SQLite pick the rowid; a set Id is
            // written as is, and an insert fails if another row already holds that Id.
            stmt.bindLong(1, Id);
        }

        String loginCid = entity.getLoginCid();
        if (loginCid != null) {
            // loginCid is ordinal 1, so it uses parameter 2 and cursor offset+1. A null loginCid
            // is stored as NULL, which no SQL equality comparison matches.
            stmt.bindString(2, loginCid);
        }

        String GroupMemberID = entity.getGroupMemberID();
        if (GroupMemberID != null) {
            stmt.bindString(3, GroupMemberID);
        }

        String GroupID = entity.getGroupID();
        if (GroupID != null) {
            stmt.bindString(4, GroupID);
        }

        String PatientCid = entity.getPatientCid();
        if (PatientCid != null) {
            stmt.bindString(5, PatientCid);
        }

        String CID = entity.getCID();
        if (CID != null) {
            stmt.bindString(6, CID);
        }

        String MemberPower = entity.getMemberPower();
        if (MemberPower != null) {
            stmt.bindString(7, MemberPower);
        }

        String Sex = entity.getSex();
        if (Sex != null) {
            stmt.bindString(8, Sex);
        }

        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(9, Name);
        }

        String IsDoc = entity.getIsDoc();
        if (IsDoc != null) {
            stmt.bindString(10, IsDoc);
        }

        String AddTime = entity.getAddTime();
        if (AddTime != null) {
            stmt.bindString(11, AddTime);
        }

        String PID = entity.getPID();
        if (PID != null) {
            stmt.bindString(12, PID);
        }

        String PhotoUrl = entity.getPhotoUrl();
        if (PhotoUrl != null) {
            stmt.bindString(13, PhotoUrl);
        }

        String EmpID = entity.getEmpID();
        if (EmpID != null) {
            stmt.bindString(14, EmpID);
        }

        String RDID = entity.getRDID();
        if (RDID != null) {
            // RDID is the last parameter, 15, matching the 15 columns. A new field would need
            // ordinal 15, parameter 16 and cursor offset+15 in every method here.
            stmt.bindString(15, RDID);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, IMGroupMembers entity) {
        // Binds the same values as the DatabaseStatement overload, for Android's own statement
        // type. The parameter numbers must stay identical in both, e.g. Name at 9.
        stmt.clearBindings();

        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }

        String loginCid = entity.getLoginCid();
        if (loginCid != null) {
            stmt.bindString(2, loginCid);
        }

        String GroupMemberID = entity.getGroupMemberID();
        if (GroupMemberID != null) {
            stmt.bindString(3, GroupMemberID);
        }

        String GroupID = entity.getGroupID();
        if (GroupID != null) {
            stmt.bindString(4, GroupID);
        }

        String PatientCid = entity.getPatientCid();
        if (PatientCid != null) {
            stmt.bindString(5, PatientCid);
        }

        String CID = entity.getCID();
        if (CID != null) {
            stmt.bindString(6, CID);
        }

        String MemberPower = entity.getMemberPower();
        if (MemberPower != null) {
            stmt.bindString(7, MemberPower);
        }

        String Sex = entity.getSex();
        if (Sex != null) {
            stmt.bindString(8, Sex);
        }

        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(9, Name);
        }

        String IsDoc = entity.getIsDoc();
        if (IsDoc != null) {
            stmt.bindString(10, IsDoc);
        }

        String AddTime = entity.getAddTime();
        if (AddTime != null) {
            stmt.bindString(11, AddTime);
        }

        String PID = entity.getPID();
        if (PID != null) {
            stmt.bindString(12, PID);
        }

        String PhotoUrl = entity.getPhotoUrl();
        if (PhotoUrl != null) {
            stmt.bindString(13, PhotoUrl);
        }

        String EmpID = entity.getEmpID();
        if (EmpID != null) {
            stmt.bindString(14, EmpID);
        }

        String RDID = entity.getRDID();
        if (RDID != null) {
            stmt.bindString(15, RDID);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the entity's first column at offset. A NULL there gives null instead
        // of the 0 that getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public IMGroupMembers readEntity(Cursor cursor, int offset) {
        // offset lets the row start anywhere in the cursor. With offset 0, Name is read from index
        // 8; if three other columns come first, offset is 3 and Name comes from index 11.
        IMGroupMembers entity = new IMGroupMembers( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // loginCid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // GroupMemberID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // GroupID
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // PatientCid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // CID
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // MemberPower
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // Sex
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // Name
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // IsDoc
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // AddTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // PID
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // PhotoUrl
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // EmpID
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // RDID
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, IMGroupMembers entity, int offset) {
        // Refreshes an existing object in place: every field is replaced, and columns that are
        // NULL set their field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLoginCid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupMemberID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGroupID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPatientCid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCID(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMemberPower(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSex(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsDoc(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAddTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPID(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPhotoUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setEmpID(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRDID(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }

    @Override
    protected final Long updateKeyAfterInsert(IMGroupMembers entity, long rowId) {
        // rowId is the new row's SQLite rowid, equal to _id; e.g. a member inserted with a null Id
        // after rows 1 to 4 gets rowId 5, and setId stores 5.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(IMGroupMembers entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(IMGroupMembers entity) {
        // entity must not be null here, unlike in getKey. The result is false until an Id is set
        // or assigned by an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows the base class to write back into IMGroupMembers objects, such as
        // setting the key after insert.
        return true;
    }

}
