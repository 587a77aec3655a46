/*
 * Maps LoginUser objects to rows of the LOGIN_USER SQLite table for greenDAO's AbstractDao, which
 * drives inserts, loads and updates through the overrides here. Properties fixes each field's
 * ordinal and column name, and createTable lays the columns out in that same order. The two
 * bindValues methods write fields to statement parameters numbered ordinal + 1, and the readEntity
 * methods read them back from cursor columns at offset + ordinal. The department list is the one
 * field that is not a plain string: the shared OABindingDeptsConverter turns it into a single TEXT
 * value on write and back into a list on read. The key is the _id row id, which is copied into the
 * entity after each insert.
 */
package com.solriza.sdey.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solriza.sdey.greendao.converter.StringListConverter;
import com.solriza.sdey.greendao.entity.LoginUser;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LOGIN_USER".
 *
 * OABindingDepts is stored as a JSON array string (StringListConverter).
 */
public class LoginUserDao extends AbstractDao<LoginUser, Long> {

    /**
     * createTable and dropTable spell the table name out literally, so renaming the table means
     * changing those strings as well as this constant.
     */
    public static final String TABLENAME = "LOGIN_USER";

    /**
     * Properties of entity LoginUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal (0 to 30) is a position: readEntity reads cursor column offset + ordinal,
         * and bindValues writes parameter ordinal + 1. The fourth argument, true, marks Id as the
         * primary key, which is stored in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Access_token = new Property(1, String.class, "access_token", false, "ACCESS_TOKEN");
        public final static Property Cid = new Property(2, String.class, "cid", false, "CID");
        public final static Property Refresh_token = new Property(3, String.class, "refresh_token", false, "REFRESH_TOKEN");
        public final static Property Token_type = new Property(4, String.class, "token_type", false, "TOKEN_TYPE");
        public final static Property Sex = new Property(5, String.class, "sex", false, "SEX");
        public final static Property Mobile = new Property(6, String.class, "mobile", false, "MOBILE");
        public final static Property Image_path = new Property(7, String.class, "image_path", false, "IMAGE_PATH");
        /**
         * Flags such as this one are kept as text rather than as booleans, so queries compare them
         * as strings.
         */
        public final static Property Is_oa = new Property(8, String.class, "is_oa", false, "IS_OA");
        public final static Property Hid = new Property(9, String.class, "hid", false, "HID");
        public final static Property Emp_id = new Property(10, String.class, "emp_id", false, "EMP_ID");
        public final static Property Emp_type = new Property(11, String.class, "emp_type", false, "EMP_TYPE");
        public final static Property User_id = new Property(12, String.class, "user_id", false, "USER_ID");
        public final static Property Oa_access_token = new Property(13, String.class, "oa_access_token", false, "OA_ACCESS_TOKEN");
        public final static Property Oa_token_type = new Property(14, String.class, "oa_token_type", false, "OA_TOKEN_TYPE");
        /**
         * The expiry is stored as text like every other non-key column, so any numeric comparison
         * has to parse it first.
         */
        public final static Property Oa_expires_in = new Property(15, String.class, "oa_expires_in", false, "OA_EXPIRES_IN");
        public final static Property Oa_refresh_token = new Property(16, String.class, "oa_refresh_token", false, "OA_REFRESH_TOKEN");
        public final static Property Powers = new Property(17, String.class, "powers", false, "POWERS");
        public final static Property Login_name = new Property(18, String.class, "login_name", false, "LOGIN_NAME");
        public final static Property User_name = new Property(19, String.class, "user_name", false, "USER_NAME");
        public final static Property Is_doctor = new Property(20, String.class, "is_doctor", false, "IS_DOCTOR");
        public final static Property Doctor_id = new Property(21, String.class, "doctor_id", false, "DOCTOR_ID");
        public final static Property Rdid = new Property(22, String.class, "rdid", false, "RDID");
        public final static Property Hospital = new Property(23, String.class, "hospital", false, "HOSPITAL");
        public final static Property PersonType = new Property(24, String.class, "personType", false, "PERSON_TYPE");
        public final static Property Password = new Property(25, String.class, "password", false, "PASSWORD");
        public final static Property PowerType = new Property(26, String.class, "powerType", false, "POWER_TYPE");
        public final static Property CommentPowerType = new Property(27, String.class, "commentPowerType", false, "COMMENT_POWER_TYPE");
        /**
         * The column name RDIDTYPE has no underscore between the capitals, unlike PERSON_TYPE and
         * the other camel-case fields.
         */
        public final static Property RDIDType = new Property(28, String.class, "RDIDType", false, "RDIDTYPE");
        /**
         * This property is typed String because the column holds the converter's text form of the
         * list. A query built on it therefore compares against that whole text, not against single
         * list elements.
         */
        public final static Property OABindingDepts = new Property(29, String.class, "OABindingDepts", false, "OABINDING_DEPTS");
        /**
         * This is the last ordinal, 30. A field added after it would take ordinal 31, column 31 in
         * createTable, parameter 32 in both bindValues methods, and offset + 31 in both readEntity
         * methods.
         */
        public final static Property IsCom = new Property(30, String.class, "isCom", false, "IS_COM");
    }

    /**
     * One converter instance serves every bind and read in this DAO. It turns the department list
     * into the TEXT stored in OABINDING_DEPTS and turns that text back into a list.
     */
    private final StringListConverter OABindingDeptsConverter = new StringListConverter();

    public LoginUserDao(DaoConfig config) {
        super(config);
    }

    /**
     * This form hands the DaoSession to AbstractDao; the one-argument form above leaves it out.
     */
    public LoginUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set to true, calling this on a database that already has the table
        // leaves the table as it is. With false, SQLite reports an error for the existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must follow the Property ordinals, because readEntity reads by
        // position (offset + ordinal) and not by name. Declaring _id as INTEGER PRIMARY KEY makes
        // it SQLite's rowid, so an insert with a NULL id gets a new id assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"LOGIN_USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ACCESS_TOKEN\" TEXT ," + // 1: access_token
                "\"CID\" TEXT ," + // 2: cid
                "\"REFRESH_TOKEN\" TEXT ," + // 3: refresh_token
                "\"TOKEN_TYPE\" TEXT ," + // 4: token_type
                "\"SEX\" TEXT ," + // 5: sex
                "\"MOBILE\" TEXT ," + // 6: mobile
                "\"IMAGE_PATH\" TEXT ," + // 7: image_path
                "\"IS_OA\" TEXT ," + // 8: is_oa
                "\"HID\" TEXT ," + // 9: hid
                "\"EMP_ID\" TEXT ," + // 10: emp_id
                "\"EMP_TYPE\" TEXT ," + // 11: emp_type
                "\"USER_ID\" TEXT ," + // 12: user_id
                "\"OA_ACCESS_TOKEN\" TEXT ," + // 13: oa_access_token
                "\"OA_TOKEN_TYPE\" TEXT ," + // 14: oa_token_type
                "\"OA_EXPIRES_IN\" TEXT ," + // 15: oa_expires_in
                "\"OA_REFRESH_TOKEN\" TEXT ," + // 16: oa_refresh_token
                "\"POWERS\" TEXT ," + // 17: powers
                "\"LOGIN_NAME\" TEXT ," + // 18: login_name
                "\"USER_NAME\" TEXT ," + // 19: user_name
                "\"IS_DOCTOR\" TEXT ," + // 20: is_doctor
                "\"DOCTOR_ID\" TEXT ," + // 21: doctor_id
                "\"RDID\" TEXT ," + // 22: rdid
                "\"HOSPITAL\" TEXT ," + // 23: hospital
                "\"PERSON_TYPE\" TEXT ," + // 24: personType
                "\"PASSWORD\" TEXT ," + // 25: password
                "\"POWER_TYPE\" TEXT ," + // 26: powerType
                "\"COMMENT_POWER_TYPE\" TEXT ," + // 27: commentPowerType
                "\"RDIDTYPE\" TEXT ," + // 28: RDIDType
                "\"OABINDING_DEPTS\" TEXT ," + // 29: OABindingDepts
                "\"IS_COM\" TEXT);"); // 30: isCom
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists set to true, dropping a table that is not there does nothing instead of
        // raising an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOGIN_USER\"";
        db.execSQL(sql);
    }

    /**
     * Writes each non-null field of entity into stmt at parameter index ordinal + 1, since SQLite
     * parameters start at 1. This DatabaseStatement version and the SQLiteStatement version below
     * do the same work and must be changed together.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, LoginUser entity) {
        // A reused statement may still hold values bound for the previous entity. Clearing first
        // turns them all into NULL, so skipping a null field below stores NULL rather than a stale
        // value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // When the id is null, parameter 1 stays NULL and the INTEGER PRIMARY KEY gets a new
            // rowid. updateKeyAfterInsert then copies that rowid into the entity.
            stmt.bindLong(1, id);
        }

        String access_token = entity.getAccess_token();
        // Android's bindString rejects null arguments, which is why every string field is checked
        // before it is bound.
        if (access_token != null) {
            stmt.bindString(2, access_token);
        }

        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(3, cid);
        }

        String refresh_token = entity.getRefresh_token();
        if (refresh_token != null) {
            stmt.bindString(4, refresh_token);
        }

        String token_type = entity.getToken_type();
        if (token_type != null) {
            stmt.bindString(5, token_type);
        }

        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(6, sex);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(7, mobile);
        }

        String image_path = entity.getImage_path();
        if (image_path != null) {
            stmt.bindString(8, image_path);
        }

        String is_oa = entity.getIs_oa();
        if (is_oa != null) {
            stmt.bindString(9, is_oa);
        }

        String hid = entity.getHid();
        if (hid != null) {
            stmt.bindString(10, hid);
        }

        String emp_id = entity.getEmp_id();
        if (emp_id != null) {
            stmt.bindString(11, emp_id);
        }

        String emp_type = entity.getEmp_type();
        if (emp_type != null) {
            stmt.bindString(12, emp_type);
        }

        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(13, user_id);
        }

        String oa_access_token = entity.getOa_access_token();
        if (oa_access_token != null) {
            stmt.bindString(14, oa_access_token);
        }

        String oa_token_type = entity.getOa_token_type();
        if (oa_token_type != null) {
            stmt.bindString(15, oa_token_type);
        }

        String oa_expires_in = entity.getOa_expires_in();
        if (oa_expires_in != null) {
            stmt.bindString(16, oa_expires_in);
        }

        String oa_refresh_token = entity.getOa_refresh_token();
        if (oa_refresh_token != null) {
            stmt.bindString(17, oa_refresh_token);
        }

        String powers = entity.getPowers();
        if (powers != null) {
            stmt.bindString(18, powers);
        }

        String login_name = entity.getLogin_name();
        if (login_name != null) {
            stmt.bindString(19, login_name);
        }

        String user_name = entity.getUser_name();
        if (user_name != null) {
            stmt.bindString(20, user_name);
        }

        String is_doctor = entity.getIs_doctor();
        if (is_doctor != null) {
            stmt.bindString(21, is_doctor);
        }

        String doctor_id = entity.getDoctor_id();
        if (doctor_id != null) {
            stmt.bindString(22, doctor_id);
        }

        String rdid = entity.getRdid();
        if (rdid != null) {
            stmt.bindString(23, rdid);
        }

        String hospital = entity.getHospital();
        if (hospital != null) {
            stmt.bindString(24, hospital);
        }

        String personType = entity.getPersonType();
        if (personType != null) {
            stmt.bindString(25, personType);
        }

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(26, password);
        }

        String powerType = entity.getPowerType();
        if (powerType != null) {
            stmt.bindString(27, powerType);
        }

        String commentPowerType = entity.getCommentPowerType();
        if (commentPowerType != null) {
            stmt.bindString(28, commentPowerType);
        }

        String RDIDType = entity.getRDIDType();
        if (RDIDType != null) {
            stmt.bindString(29, RDIDType);
        }

        List<String> OABindingDepts = entity.getOABindingDepts();
        if (OABindingDepts != null) {
            // A null list leaves OABINDING_DEPTS NULL, and readEntity then returns null instead of
            // a list. Any non-null list, even an empty one, goes through the converter and is
            // stored as its text.
            stmt.bindString(30, OABindingDeptsConverter.convertToDatabaseValue(OABindingDepts));
        }

        String isCom = entity.getIsCom();
        if (isCom != null) {
            // Parameter 31 corresponds to ordinal 30, the last column in createTable.
            stmt.bindString(31, isCom);
        }
    }

    /**
     * This is the same binding for the plain SQLiteStatement path. Its parameter numbers and null
     * handling must stay identical to the DatabaseStatement version above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LoginUser entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String access_token = entity.getAccess_token();
        if (access_token != null) {
            stmt.bindString(2, access_token);
        }

        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(3, cid);
        }

        String refresh_token = entity.getRefresh_token();
        if (refresh_token != null) {
            stmt.bindString(4, refresh_token);
        }

        String token_type = entity.getToken_type();
        if (token_type != null) {
            stmt.bindString(5, token_type);
        }

        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(6, sex);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(7, mobile);
        }

        String image_path = entity.getImage_path();
        if (image_path != null) {
            stmt.bindString(8, image_path);
        }

        String is_oa = entity.getIs_oa();
        if (is_oa != null) {
            stmt.bindString(9, is_oa);
        }

        String hid = entity.getHid();
        if (hid != null) {
            stmt.bindString(10, hid);
        }

        String emp_id = entity.getEmp_id();
        if (emp_id != null) {
            stmt.bindString(11, emp_id);
        }

        String emp_type = entity.getEmp_type();
        if (emp_type != null) {
            stmt.bindString(12, emp_type);
        }

        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(13, user_id);
        }

        String oa_access_token = entity.getOa_access_token();
        if (oa_access_token != null) {
            stmt.bindString(14, oa_access_token);
        }

        String oa_token_type = entity.getOa_token_type();
        if (oa_token_type != null) {
            stmt.bindString(15, oa_token_type);
        }

        String oa_expires_in = entity.getOa_expires_in();
        if (oa_expires_in != null) {
            stmt.bindString(16, oa_expires_in);
        }

        String oa_refresh_token = entity.getOa_refresh_token();
        if (oa_refresh_token != null) {
            stmt.bindString(17, oa_refresh_token);
        }

        String powers = entity.getPowers();
        if (powers != null) {
            stmt.bindString(18, powers);
        }

        String login_name = entity.getLogin_name();
        if (login_name != null) {
            stmt.bindString(19, login_name);
        }

        String user_name = entity.getUser_name();
        if (user_name != null) {
            stmt.bindString(20, user_name);
        }

        String is_doctor = entity.getIs_doctor();
        if (is_doctor != null) {
            stmt.bindString(21, is_doctor);
        }

        String doctor_id = entity.getDoctor_id();
        if (doctor_id != null) {
            stmt.bindString(22, doctor_id);
        }

        String rdid = entity.getRdid();
        if (rdid != null) {
            stmt.bindString(23, rdid);
        }

        String hospital = entity.getHospital();
        if (hospital != null) {
            stmt.bindString(24, hospital);
        }

        String personType = entity.getPersonType();
        if (personType != null) {
            stmt.bindString(25, personType);
        }

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(26, password);
        }

        String powerType = entity.getPowerType();
        if (powerType != null) {
            stmt.bindString(27, powerType);
        }

        String commentPowerType = entity.getCommentPowerType();
        if (commentPowerType != null) {
            stmt.bindString(28, commentPowerType);
        }

        String RDIDType = entity.getRDIDType();
        if (RDIDType != null) {
            stmt.bindString(29, RDIDType);
        }

        List<String> OABindingDepts = entity.getOABindingDepts();
        if (OABindingDepts != null) {
            // This uses the same converter call as the other bindValues, so both paths store the
            // same text for a given list.
            stmt.bindString(30, OABindingDeptsConverter.convertToDatabaseValue(OABindingDepts));
        }

        String isCom = entity.getIsCom();
        if (isCom != null) {
            stmt.bindString(31, isCom);
        }
    }

    /**
     * Reads only the key column of a row, without building an entity.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this table's slice of the row. A NULL _id is returned as
        // null because of the isNull check, rather than leaving the result to Cursor.getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new LoginUser through its all-fields constructor, whose parameter order must match
     * the ordinals.
     */
    @Override
    public LoginUser readEntity(Cursor cursor, int offset) {
        // offset is the column where this table's data starts in the cursor row. With offset 0, id
        // is column 0 and isCom is column 30; with offset 5 they are columns 5 and 35. Each NULL
        // column becomes null, and OABINDING_DEPTS is passed to the converter only when it is not
        // NULL.
        LoginUser entity = new LoginUser( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // access_token
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // refresh_token
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // token_type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sex
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // mobile
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // image_path
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // is_oa
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // hid
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // emp_id
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // emp_type
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // user_id
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // oa_access_token
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // oa_token_type
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // oa_expires_in
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // oa_refresh_token
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // powers
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // login_name
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // user_name
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // is_doctor
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // doctor_id
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // rdid
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // hospital
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // personType
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // password
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // powerType
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // commentPowerType
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // RDIDType
            cursor.isNull(offset + 29) ? null : OABindingDeptsConverter.convertToEntityProperty(cursor.getString(offset + 29)), // OABindingDepts
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30) // isCom
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing instance from the row, which lets a loaded entity be
     * refreshed in place. A field whose column is NULL is set to null, not left at its old value.
     */
    @Override
    public void readEntity(Cursor cursor, LoginUser entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccess_token(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRefresh_token(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setToken_type(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSex(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMobile(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setImage_path(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIs_oa(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setHid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setEmp_id(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setEmp_type(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUser_id(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setOa_access_token(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setOa_token_type(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setOa_expires_in(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setOa_refresh_token(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setPowers(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLogin_name(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setUser_name(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setIs_doctor(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setDoctor_id(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setRdid(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setHospital(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setPersonType(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setPassword(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setPowerType(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setCommentPowerType(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setRDIDType(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        // This applies the same NULL check before conversion as the constructor path, so both
        // readers return the same value for the department list.
        entity.setOABindingDepts(cursor.isNull(offset + 29) ? null : OABindingDeptsConverter.convertToEntityProperty(cursor.getString(offset + 29)));
        entity.setIsCom(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
     }

    /**
     * Called after an insert with the rowid SQLite assigned. Storing it in the entity makes hasKey
     * true, so later updates and deletes find the row. The same value is returned as the entity's
     * key.
     */
    @Override
    protected final Long updateKeyAfterInsert(LoginUser entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LoginUser entity) {
        // A null entity gives a null key here instead of an exception, unlike hasKey below.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LoginUser entity) {
        // getId is called without a null check, so entity must not be null. An entity with no id
        // yet reports false.
        return entity.getId() != null;
    }

    /**
     * Returning true tells AbstractDao that rows of this table may be updated in place.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
