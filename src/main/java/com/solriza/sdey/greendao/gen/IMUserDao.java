/*
 * Maps IMUser entities to rows of the IMUSER SQLite table for greenDAO's AbstractDao, which drives
 * inserts, updates, loads and queries through the hooks overridden here. createTable and dropTable
 * manage the schema. The two bindValues methods copy the 30 entity fields into 1-based statement
 * parameters, and the two readEntity methods copy cursor columns back, starting from an offset the
 * caller gives. Column order is the shared contract: the CREATE TABLE column list, the bind
 * positions, the cursor offsets and the Properties ordinals all follow one sequence, with each
 * bind position equal to the ordinal plus one. The key is the nullable Long Id stored in "_id";
 * SQLite fills it on insert, and updateKeyAfterInsert copies it back onto the entity.
 */
package com.solriza.sdey.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solriza.sdey.greendao.entity.IMUser;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 *
 * DAO for table "IMUSER".
 */
public class IMUserDao extends AbstractDao<IMUser, Long> {

    /**
     * Table name handed to the library. It must match the quoted name in createTable and
     * dropTable, since those SQL strings spell the name out rather than reading this constant.
     */
    public static final String TABLENAME = "IMUSER";

    /**
     * Builds the DAO from a DaoConfig alone, with no DaoSession passed to the base class.
     */
    public IMUserDao(DaoConfig config) {
        super(config);
    }

    /**
     * Variant for a DAO owned by a DaoSession; the session is handed to AbstractDao together with
     * the config.
     */
    public IMUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates IMUSER with one column per entity field, in ordinal order.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // constraint is either "IF NOT EXISTS " with its trailing space or nothing, so it slots
        // between CREATE TABLE and the table name; with ifNotExists true, calling this on an
        // existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY, so a row inserted with NULL there gets a fresh rowid from
        // SQLite. CID is UNIQUE: a second row with the same non-null CID is rejected, while SQLite
        // lets many rows hold NULL in it. DEPT_CONTACT is the only NOT NULL column and holds a
        // boolean as 0 or 1; the IS_* columns are plain TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"IMUSER\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Id
                "\"AVATAR\" TEXT," + // 1: avatar
                "\"DOC_ID\" TEXT," + // 2: DocID
                "\"HID\" TEXT," + // 3: HID
                "\"DOCTOR_NAME\" TEXT," + // 4: DoctorName
                "\"DOCTOR_LEVEL\" TEXT," + // 5: DoctorLevel
                "\"DOCTOR_PROF\" TEXT," + // 6: DoctorProf
                "\"PHOTO_URL\" TEXT," + // 7: PhotoUrl
                "\"IS_ENABLED\" TEXT," + // 8: IsEnabled
                "\"IS_FAMOUS\" TEXT," + // 9: IsFamous
                "\"PID\" TEXT," + // 10: PID
                "\"RDID\" TEXT," + // 11: RDID
                "\"SEX\" TEXT," + // 12: Sex
                "\"BIRTHDAY\" TEXT," + // 13: Birthday
                "\"IDCARD\" TEXT," + // 14: IDCard
                "\"MED_CARD_TYPE\" TEXT," + // 15: MedCardType
                "\"MED_CARD_ID\" TEXT," + // 16: MedCardID
                "\"GIDCARD\" TEXT," + // 17: GIDCard
                "\"ADD_TIME\" TEXT," + // 18: AddTime
                "\"SOURCE_TYPE\" TEXT," + // 19: SourceType
                "\"PHONE\" TEXT," + // 20: Phone
                "\"CID\" TEXT UNIQUE ," + // 21: CID
                "\"NAME\" TEXT," + // 22: name
                "\"IS_OA\" TEXT," + // 23: isOA
                "\"IS_DOC\" TEXT," + // 24: isDoc
                "\"EMPID\" TEXT," + // 25: empid
                "\"DEPT_CONTACT\" INTEGER NOT NULL ," + // 26: deptContact
                "\"DEPT_NAME\" TEXT," + // 27: deptName
                "\"HOSPITAL_NAME\" TEXT," + // 28: hospitalName
                "\"IS_FRIEND\" TEXT);"); // 29: isFriend
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the statement fails when the table is absent; with true it does
        // nothing in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMUSER\"";
        db.execSQL(sql);
    }

    /**
     * Fills a library Database statement for insert or update. It must stay in step with the
     * SQLiteStatement overload below, which binds the same fields at the same positions.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, IMUser entity) {
        // Statements are reused across entities, so the previous values are cleared first. Any
        // parameter skipped below because its field is null then reaches the database as NULL, not
        // as the last entity's value.
        stmt.clearBindings();

        // Position 1 is _id. A null Id is left unbound, so the row gets NULL there and SQLite
        // assigns the next rowid, which updateKeyAfterInsert later copies back.
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }

        // Bind positions are the ordinal plus one, because SQLite parameters count from 1. For
        // example, avatar has ordinal 1 in Properties and is bound at position 2.
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(2, avatar);
        }

        String DocID = entity.getDocID();
        if (DocID != null) {
            stmt.bindString(3, DocID);
        }

        String HID = entity.getHID();
        if (HID != null) {
            stmt.bindString(4, HID);
        }

        String DoctorName = entity.getDoctorName();
        if (DoctorName != null) {
            stmt.bindString(5, DoctorName);
        }

        String DoctorLevel = entity.getDoctorLevel();
        if (DoctorLevel != null) {
            stmt.bindString(6, DoctorLevel);
        }

        String DoctorProf = entity.getDoctorProf();
        if (DoctorProf != null) {
            stmt.bindString(7, DoctorProf);
        }

        String PhotoUrl = entity.getPhotoUrl();
        if (PhotoUrl != null) {
            stmt.bindString(8, PhotoUrl);
        }

        // IsEnabled is a String on the entity and is bound as text, like the other IS_* flags, so
        // whatever text the entity holds is stored unchanged.
        String IsEnabled = entity.getIsEnabled();
        if (IsEnabled != null) {
            stmt.bindString(9, IsEnabled);
        }

        String IsFamous = entity.getIsFamous();
        if (IsFamous != null) {
            stmt.bindString(10, IsFamous);
        }

        String PID = entity.getPID();
        if (PID != null) {
            stmt.bindString(11, PID);
        }

        String RDID = entity.getRDID();
        if (RDID != null) {
            stmt.bindString(12, RDID);
        }

        String Sex = entity.getSex();
        if (Sex != null) {
            stmt.bindString(13, Sex);
        }

        String Birthday = entity.getBirthday();
        if (Birthday != null) {
            stmt.bindString(14, Birthday);
        }

        String IDCard = entity.getIDCard();
        if (IDCard != null) {
            stmt.bindString(15, IDCard);
        }

        String MedCardType = entity.getMedCardType();
        if (MedCardType != null) {
            stmt.bindString(16, MedCardType);
        }

        String MedCardID = entity.getMedCardID();
        if (MedCardID != null) {
            stmt.bindString(17, MedCardID);
        }

        String GIDCard = entity.getGIDCard();
        if (GIDCard != null) {
            stmt.bindString(18, GIDCard);
        }

        // AddTime, like Birthday, is a string, so ordering or range conditions on these columns
        // compare text, not dates.
        String AddTime = entity.getAddTime();
        if (AddTime != null) {
            stmt.bindString(19, AddTime);
        }

        String SourceType = entity.getSourceType();
        if (SourceType != null) {
            stmt.bindString(20, SourceType);
        }

        String Phone = entity.getPhone();
        if (Phone != null) {
            stmt.bindString(21, Phone);
        }

        // CID goes to the UNIQUE column, so binding a value that another row already holds makes
        // the insert fail.
        String CID = entity.getCID();
        if (CID != null) {
            stmt.bindString(22, CID);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(23, name);
        }

        String isOA = entity.getIsOA();
        if (isOA != null) {
            stmt.bindString(24, isOA);
        }

        String isDoc = entity.getIsDoc();
        if (isDoc != null) {
            stmt.bindString(25, isDoc);
        }

        String empid = entity.getEmpid();
        if (empid != null) {
            stmt.bindString(26, empid);
        }
        // deptContact is a primitive boolean, so it is bound on every call: true as 1 and false as
        // 0. This keeps the NOT NULL column satisfied.
        stmt.bindLong(27, entity.getDeptContact() ? 1L: 0L);

        String deptName = entity.getDeptName();
        if (deptName != null) {
            stmt.bindString(28, deptName);
        }

        String hospitalName = entity.getHospitalName();
        if (hospitalName != null) {
            stmt.bindString(29, hospitalName);
        }

        // Position 30 is the last parameter, matching the 30 columns created for IMUSER.
        String isFriend = entity.getIsFriend();
        if (isFriend != null) {
            stmt.bindString(30, isFriend);
        }
    }

    /**
     * Same binding as the Database overload, but for a raw Android SQLiteStatement. Any column
     * added, removed or moved must be changed in both methods and in readEntity.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, IMUser entity) {
        stmt.clearBindings();

        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(2, avatar);
        }

        String DocID = entity.getDocID();
        if (DocID != null) {
            stmt.bindString(3, DocID);
        }

        String HID = entity.getHID();
        if (HID != null) {
            stmt.bindString(4, HID);
        }

        String DoctorName = entity.getDoctorName();
        if (DoctorName != null) {
            stmt.bindString(5, DoctorName);
        }

        String DoctorLevel = entity.getDoctorLevel();
        if (DoctorLevel != null) {
            stmt.bindString(6, DoctorLevel);
        }

        String DoctorProf = entity.getDoctorProf();
        if (DoctorProf != null) {
            stmt.bindString(7, DoctorProf);
        }

        String PhotoUrl = entity.getPhotoUrl();
        if (PhotoUrl != null) {
            stmt.bindString(8, PhotoUrl);
        }

        String IsEnabled = entity.getIsEnabled();
        if (IsEnabled != null) {
            stmt.bindString(9, IsEnabled);
        }

        String IsFamous = entity.getIsFamous();
        if (IsFamous != null) {
            stmt.bindString(10, IsFamous);
        }

        String PID = entity.getPID();
        if (PID != null) {
            stmt.bindString(11, PID);
        }

        String RDID = entity.getRDID();
        if (RDID != null) {
            stmt.bindString(12, RDID);
        }

        String Sex = entity.getSex();
        if (Sex != null) {
            stmt.bindString(13, Sex);
        }

        String Birthday = entity.getBirthday();
        if (Birthday != null) {
            stmt.bindString(14, Birthday);
        }

        String IDCard = entity.getIDCard();
        if (IDCard != null) {
            stmt.bindString(15, IDCard);
        }

        String MedCardType = entity.getMedCardType();
        if (MedCardType != null) {
            stmt.bindString(16, MedCardType);
        }

        String MedCardID = entity.getMedCardID();
        if (MedCardID != null) {
            stmt.bindString(17, MedCardID);
        }

        String GIDCard = entity.getGIDCard();
        if (GIDCard != null) {
            stmt.bindString(18, GIDCard);
        }

        String AddTime = entity.getAddTime();
        if (AddTime != null) {
            stmt.bindString(19, AddTime);
        }

        String SourceType = entity.getSourceType();
        if (SourceType != null) {
            stmt.bindString(20, SourceType);
        }

        String Phone = entity.getPhone();
        if (Phone != null) {
            stmt.bindString(21, Phone);
        }

        String CID = entity.getCID();
        if (CID != null) {
            stmt.bindString(22, CID);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(23, name);
        }

        String isOA = entity.getIsOA();
        if (isOA != null) {
            stmt.bindString(24, isOA);
        }

        String isDoc = entity.getIsDoc();
        if (isDoc != null) {
            stmt.bindString(25, isDoc);
        }

        String empid = entity.getEmpid();
        if (empid != null) {
            stmt.bindString(26, empid);
        }
        // Written as 1 or 0 here; both readEntity methods turn any nonzero value back into true.
        stmt.bindLong(27, entity.getDeptContact() ? 1L: 0L);

        String deptName = entity.getDeptName();
        if (deptName != null) {
            stmt.bindString(28, deptName);
        }

        String hospitalName = entity.getHospitalName();
        if (hospitalName != null) {
            stmt.bindString(29, hospitalName);
        }

        String isFriend = entity.getIsFriend();
        if (isFriend != null) {
            stmt.bindString(30, isFriend);
        }
    }

    /**
     * Reads only the key column at offset, so the library can find an entity or cache entry
     * without building the whole object.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id gives null rather than 0, because isNull is checked before getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public IMUser readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so IMUSER column k is
        // read at offset+k. With offset 0, Phone comes from column 20 and isFriend from column 29.
        // Arguments follow the entity constructor's parameter order, and each nullable column maps
        // NULL to null. deptContact has no null check because its column is NOT NULL.
        IMUser entity = new IMUser( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // avatar
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // DocID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // HID
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // DoctorName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // DoctorLevel
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // DoctorProf
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // PhotoUrl
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // IsEnabled
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // IsFamous
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // PID
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // RDID
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // Sex
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // Birthday
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // IDCard
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // MedCardType
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // MedCardID
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // GIDCard
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // AddTime
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // SourceType
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // Phone
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // CID
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // name
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // isOA
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // isDoc
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // empid
            cursor.getShort(offset + 26) != 0, // deptContact
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // deptName
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // hospitalName
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29) // isFriend
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, IMUser entity, int offset) {
        // Overwrites every field of an existing entity from the row instead of allocating a new
        // one, using the same offset rule as the constructor-based readEntity. A NULL column sets
        // the field to null rather than keeping its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAvatar(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDocID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDoctorName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDoctorLevel(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDoctorProf(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPhotoUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsEnabled(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsFamous(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPID(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRDID(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSex(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setBirthday(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIDCard(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setMedCardType(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setMedCardID(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setGIDCard(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setAddTime(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setSourceType(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setPhone(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setCID(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setName(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setIsOA(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setIsDoc(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setEmpid(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        // No isNull check here, since DEPT_CONTACT is NOT NULL; any nonzero value reads as true.
        entity.setDeptContact(cursor.getShort(offset + 26) != 0);
        entity.setDeptName(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setHospitalName(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setIsFriend(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(IMUser entity, long rowId) {
        // Called after an insert with the rowid SQLite reported. Because _id is INTEGER PRIMARY
        // KEY, that rowid is the key, so it is stored on the entity and also returned to the
        // library. For example, inserting with Id null into a table whose largest _id is 41
        // typically yields 42.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(IMUser entity) {
        // A null entity and an entity not yet inserted both return null, so callers cannot tell
        // them apart from the result alone.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(IMUser entity) {
        // True once an Id is set, either by the caller or by updateKeyAfterInsert after an insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the library run update operations for this entity type.
        return true;
    }

    /** Properties of entity IMUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal is the cursor offset used in readEntity and is one less than the bind
         * position. Only Id has the primary-key flag set.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        /**
         * These constants are used to build QueryBuilder conditions; for example,
         * Properties.CID.eq(value) yields a condition on the CID column.
         */
        public final static Property Avatar = new Property(1, String.class, "avatar", false, "AVATAR");
        public final static Property DocID = new Property(2, String.class, "DocID", false, "DOC_ID");
        public final static Property HID = new Property(3, String.class, "HID", false, "HID");
        public final static Property DoctorName = new Property(4, String.class, "DoctorName", false, "DOCTOR_NAME");
        public final static Property DoctorLevel = new Property(5, String.class, "DoctorLevel", false, "DOCTOR_LEVEL");
        public final static Property DoctorProf = new Property(6, String.class, "DoctorProf", false, "DOCTOR_PROF");
        public final static Property PhotoUrl = new Property(7, String.class, "PhotoUrl", false, "PHOTO_URL");
        public final static Property IsEnabled = new Property(8, String.class, "IsEnabled", false, "IS_ENABLED");
        public final static Property IsFamous = new Property(9, String.class, "IsFamous", false, "IS_FAMOUS");
        public final static Property PID = new Property(10, String.class, "PID", false, "PID");
        public final static Property RDID = new Property(11, String.class, "RDID", false, "RDID");
        public final static Property Sex = new Property(12, String.class, "Sex", false, "SEX");
        public final static Property Birthday = new Property(13, String.class, "Birthday", false, "BIRTHDAY");
        public final static Property IDCard = new Property(14, String.class, "IDCard", false, "IDCARD");
        public final static Property MedCardType = new Property(15, String.class, "MedCardType", false, "MED_CARD_TYPE");
        public final static Property MedCardID = new Property(16, String.class, "MedCardID", false, "MED_CARD_ID");
        public final static Property GIDCard = new Property(17, String.class, "GIDCard", false, "GIDCARD");
        public final static Property AddTime = new Property(18, String.class, "AddTime", false, "ADD_TIME");
        public final static Property SourceType = new Property(19, String.class, "SourceType", false, "SOURCE_TYPE");
        public final static Property Phone = new Property(20, String.class, "Phone", false, "PHONE");
        public final static Property CID = new Property(21, String.class, "CID", false, "CID");
        /**
         * The constant is Name, while the field name given is the lower-case "name"; the column is
         * NAME.
         */
        public final static Property Name = new Property(22, String.class, "name", false, "NAME");
        public final static Property IsOA = new Property(23, String.class, "isOA", false, "IS_OA");
        public final static Property IsDoc = new Property(24, String.class, "isDoc", false, "IS_DOC");
        public final static Property Empid = new Property(25, String.class, "empid", false, "EMPID");
        /**
         * Declared with boolean.class, matching the primitive field that is stored as 0 or 1.
         */
        public final static Property DeptContact = new Property(26, boolean.class, "deptContact", false, "DEPT_CONTACT");
        public final static Property DeptName = new Property(27, String.class, "deptName", false, "DEPT_NAME");
        public final static Property HospitalName = new Property(28, String.class, "hospitalName", false, "HOSPITAL_NAME");
        /**
         * Ordinal 29 is the last, giving 30 properties, one for each column in createTable.
         */
        public final static Property IsFriend = new Property(29, String.class, "isFriend", false, "IS_FRIEND");
    }

}
