/*
 * Maps LastMessageInfo objects to rows of the LAST_MESSAGE_INFO table for the greenDAO base class,
 * converting values on the way in and out. Three EMMessage enum fields and a Map pass through
 * converter instances held by this DAO, and three booleans are stored as 1 or 0. The twenty
 * Property ordinals, the CREATE TABLE list, the bind indexes (ordinal plus one) and the cursor
 * offsets share one column order, so they must change together. The nullable Long key sits on an
 * INTEGER PRIMARY KEY column and is filled from the row id after an insert. msgTime, unReadCount
 * and the three flags are primitives, bound without null checks into NOT NULL columns.
 */
package com.solriza.sdey.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.hyphenate.chat.EMMessage;
import com.solriza.sdey.greendao.converter.EMMessageChatTypeConverter;
import com.solriza.sdey.greendao.converter.EMMessageDirectConverter;
import com.solriza.sdey.greendao.converter.EMMessageTypeConverter;
import com.solriza.sdey.greendao.converter.MapConverter;
import com.solriza.sdey.greendao.entity.LastMessageInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LAST_MESSAGE_INFO".
 *
 * The message enums are stored as their names through the converters in greendao/converter,
 * and messageExt as a JSON object string (MapConverter).
 */
public class LastMessageInfoDao extends AbstractDao<LastMessageInfo, Long> {

    /**
     * The same name is quoted by hand in createTable and dropTable, so a rename must change all
     * three.
     */
    public static final String TABLENAME = "LAST_MESSAGE_INFO";

    /**
     * Properties of entity LastMessageInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position; for example, MessageExt at 19 is the 20th column,
         * bound at index 20 and read at offset + 19.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property Conversationid = new Property(1, String.class, "conversationid", false, "CONVERSATIONID");
        public final static Property Pid = new Property(2, String.class, "pid", false, "PID");
        public final static Property MsgFrom = new Property(3, String.class, "msgFrom", false, "MSG_FROM");
        public final static Property MsgTo = new Property(4, String.class, "msgTo", false, "MSG_TO");
        /**
         * long.class makes MSG_TIME an INTEGER NOT NULL column, and the code binds it for every
         * row.
         */
        public final static Property MsgTime = new Property(5, long.class, "msgTime", false, "MSG_TIME");
        public final static Property MsgID = new Property(6, String.class, "msgID", false, "MSG_ID");
        /**
         * Declared as String because MSG_TYPE holds the converter's text, while the entity field
         * is an EMMessage.Type. The same applies to MsgDirect and ChatType.
         */
        public final static Property MsgType = new Property(7, String.class, "msgType", false, "MSG_TYPE");
        public final static Property MsgDirect = new Property(8, String.class, "msgDirect", false, "MSG_DIRECT");
        public final static Property ChatType = new Property(9, String.class, "chatType", false, "CHAT_TYPE");
        public final static Property PatientName = new Property(10, String.class, "patientName", false, "PATIENT_NAME");
        public final static Property PatientSex = new Property(11, String.class, "patientSex", false, "PATIENT_SEX");
        public final static Property MsgContent = new Property(12, String.class, "msgContent", false, "MSG_CONTENT");
        /**
         * int.class makes UN_READ_COUNT NOT NULL, so an entity with no unread messages stores 0
         * rather than NULL.
         */
        public final static Property UnReadCount = new Property(13, int.class, "unReadCount", false, "UN_READ_COUNT");
        public final static Property GroupName = new Property(14, String.class, "groupName", false, "GROUP_NAME");
        public final static Property GroupId = new Property(15, String.class, "groupId", false, "GROUP_ID");
        /**
         * boolean.class properties map to INTEGER NOT NULL columns holding 1 or 0; Topping and
         * IsChoose work the same way.
         */
        public final static Property IsShow = new Property(16, boolean.class, "isShow", false, "IS_SHOW");
        public final static Property Topping = new Property(17, boolean.class, "topping", false, "TOPPING");
        public final static Property IsChoose = new Property(18, boolean.class, "isChoose", false, "IS_CHOOSE");
        /**
         * Declared as String for the converted text in MESSAGE_EXT, while the entity field is a
         * Map<String, Object>.
         */
        public final static Property MessageExt = new Property(19, String.class, "messageExt", false, "MESSAGE_EXT");
    }

    /**
     * Each converter is one instance per DAO, shared by both bindValues methods and both
     * readEntity methods. The code calls them only with non-null values.
     */
    private final EMMessageTypeConverter msgTypeConverter = new EMMessageTypeConverter();
    private final EMMessageDirectConverter msgDirectConverter = new EMMessageDirectConverter();
    private final EMMessageChatTypeConverter chatTypeConverter = new EMMessageChatTypeConverter();
    /**
     * Converts messageExt to and from the MESSAGE_EXT text. It is reached only when the map or the
     * stored column is non-null.
     */
    private final MapConverter messageExtConverter = new MapConverter();

    /**
     * Builds the DAO without a session; the base class takes table and statement setup from
     * config.
     */
    public LastMessageInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the session to the base class along with the config.
     */
    public LastMessageInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // MSG_TIME, UN_READ_COUNT and the three flag columns are NOT NULL because they back
        // primitive fields, and the read code never checks them for NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"LAST_MESSAGE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Id
                "\"CONVERSATIONID\" TEXT ," + // 1: conversationid
                "\"PID\" TEXT ," + // 2: pid
                "\"MSG_FROM\" TEXT ," + // 3: msgFrom
                "\"MSG_TO\" TEXT ," + // 4: msgTo
                "\"MSG_TIME\" INTEGER NOT NULL ," + // 5: msgTime
                "\"MSG_ID\" TEXT ," + // 6: msgID
                "\"MSG_TYPE\" TEXT ," + // 7: msgType
                "\"MSG_DIRECT\" TEXT ," + // 8: msgDirect
                "\"CHAT_TYPE\" TEXT ," + // 9: chatType
                "\"PATIENT_NAME\" TEXT ," + // 10: patientName
                "\"PATIENT_SEX\" TEXT ," + // 11: patientSex
                "\"MSG_CONTENT\" TEXT ," + // 12: msgContent
                "\"UN_READ_COUNT\" INTEGER NOT NULL ," + // 13: unReadCount
                "\"GROUP_NAME\" TEXT ," + // 14: groupName
                "\"GROUP_ID\" TEXT ," + // 15: groupId
                "\"IS_SHOW\" INTEGER NOT NULL ," + // 16: isShow
                "\"TOPPING\" INTEGER NOT NULL ," + // 17: topping
                "\"IS_CHOOSE\" INTEGER NOT NULL ," + // 18: isChoose
                "\"MESSAGE_EXT\" TEXT);"); // 19: messageExt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error; with true it does
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LAST_MESSAGE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LastMessageInfo entity) {
        // Statements are reused, so clearing first resets every parameter to NULL. Without it, a
        // null field such as msgType would keep the value bound for the previous entity.
        stmt.clearBindings();

        // An unbound parameter 1 inserts NULL into "_id", so SQLite assigns the row id that
        // updateKeyAfterInsert then stores.
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }

        String conversationid = entity.getConversationid();
        if (conversationid != null) {
            stmt.bindString(2, conversationid);
        }

        String pid = entity.getPid();
        if (pid != null) {
            stmt.bindString(3, pid);
        }

        String msgFrom = entity.getMsgFrom();
        if (msgFrom != null) {
            stmt.bindString(4, msgFrom);
        }

        String msgTo = entity.getMsgTo();
        if (msgTo != null) {
            stmt.bindString(5, msgTo);
        }

        // msgTime is a primitive long, bound at index 6 with no null check.
        stmt.bindLong(6, entity.getMsgTime());

        String msgID = entity.getMsgID();
        if (msgID != null) {
            stmt.bindString(7, msgID);
        }

        // Each enum is bound as its converter's string. When the field is null the parameter stays
        // unbound and the column is NULL; msgDirect and chatType below follow the same rule.
        EMMessage.Type msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindString(8, msgTypeConverter.convertToDatabaseValue(msgType));
        }

        EMMessage.Direct msgDirect = entity.getMsgDirect();
        if (msgDirect != null) {
            stmt.bindString(9, msgDirectConverter.convertToDatabaseValue(msgDirect));
        }

        EMMessage.ChatType chatType = entity.getChatType();
        if (chatType != null) {
            stmt.bindString(10, chatTypeConverter.convertToDatabaseValue(chatType));
        }

        String patientName = entity.getPatientName();
        if (patientName != null) {
            stmt.bindString(11, patientName);
        }

        String patientSex = entity.getPatientSex();
        if (patientSex != null) {
            stmt.bindString(12, patientSex);
        }

        String msgContent = entity.getMsgContent();
        if (msgContent != null) {
            stmt.bindString(13, msgContent);
        }

        // unReadCount is an int widened to long for binding.
        stmt.bindLong(14, entity.getUnReadCount());

        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(15, groupName);
        }

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(16, groupId);
        }

        // SQLite has no boolean type, so each flag becomes 1L or 0L; for example, isShow true
        // stores 1 in IS_SHOW.
        stmt.bindLong(17, entity.getIsShow() ? 1L: 0L);

        stmt.bindLong(18, entity.getTopping() ? 1L: 0L);

        stmt.bindLong(19, entity.getIsChoose() ? 1L: 0L);

        // The map is converted to text only when it is non-null, and a null map leaves MESSAGE_EXT
        // NULL. An empty map is not null and still goes through the converter.
        Map<String, Object> messageExt = entity.getMessageExt();
        if (messageExt != null) {
            stmt.bindString(20, messageExtConverter.convertToDatabaseValue(messageExt));
        }
    }

    /**
     * Does the same binding as the DatabaseStatement overload, but for a raw Android
     * SQLiteStatement. Both must use the same indexes, converters and order, or stored rows would
     * differ depending on which statement type the base class uses.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LastMessageInfo entity) {
        stmt.clearBindings();

        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }

        String conversationid = entity.getConversationid();
        if (conversationid != null) {
            stmt.bindString(2, conversationid);
        }

        String pid = entity.getPid();
        if (pid != null) {
            stmt.bindString(3, pid);
        }

        String msgFrom = entity.getMsgFrom();
        if (msgFrom != null) {
            stmt.bindString(4, msgFrom);
        }

        String msgTo = entity.getMsgTo();
        if (msgTo != null) {
            stmt.bindString(5, msgTo);
        }

        stmt.bindLong(6, entity.getMsgTime());

        String msgID = entity.getMsgID();
        if (msgID != null) {
            stmt.bindString(7, msgID);
        }

        EMMessage.Type msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindString(8, msgTypeConverter.convertToDatabaseValue(msgType));
        }

        EMMessage.Direct msgDirect = entity.getMsgDirect();
        if (msgDirect != null) {
            stmt.bindString(9, msgDirectConverter.convertToDatabaseValue(msgDirect));
        }

        EMMessage.ChatType chatType = entity.getChatType();
        if (chatType != null) {
            stmt.bindString(10, chatTypeConverter.convertToDatabaseValue(chatType));
        }

        String patientName = entity.getPatientName();
        if (patientName != null) {
            stmt.bindString(11, patientName);
        }

        String patientSex = entity.getPatientSex();
        if (patientSex != null) {
            stmt.bindString(12, patientSex);
        }

        String msgContent = entity.getMsgContent();
        if (msgContent != null) {
            stmt.bindString(13, msgContent);
        }

        stmt.bindLong(14, entity.getUnReadCount());

        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(15, groupName);
        }

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(16, groupId);
        }

        stmt.bindLong(17, entity.getIsShow() ? 1L: 0L);

        stmt.bindLong(18, entity.getTopping() ? 1L: 0L);

        stmt.bindLong(19, entity.getIsChoose() ? 1L: 0L);

        Map<String, Object> messageExt = entity.getMessageExt();
        if (messageExt != null) {
            stmt.bindString(20, messageExtConverter.convertToDatabaseValue(messageExt));
        }
    }

    /**
     * Reads only the key column at offset and returns null when "_id" is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LastMessageInfo readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column; with offset 2, Id is read from
        // column 2 and messageExt from column 21. Converters run only on non-NULL text, so a NULL
        // column yields a null field. The three flags are read with getShort and compared with 0,
        // so any non-zero stored value becomes true.
        LastMessageInfo entity = new LastMessageInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // conversationid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // pid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // msgFrom
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // msgTo
            cursor.getLong(offset + 5), // msgTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // msgID
            cursor.isNull(offset + 7) ? null : msgTypeConverter.convertToEntityProperty(cursor.getString(offset + 7)), // msgType
            cursor.isNull(offset + 8) ? null : msgDirectConverter.convertToEntityProperty(cursor.getString(offset + 8)), // msgDirect
            cursor.isNull(offset + 9) ? null : chatTypeConverter.convertToEntityProperty(cursor.getString(offset + 9)), // chatType
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // patientName
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // patientSex
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // msgContent
            cursor.getInt(offset + 13), // unReadCount
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // groupName
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // groupId
            cursor.getShort(offset + 16) != 0, // isShow
            cursor.getShort(offset + 17) != 0, // topping
            cursor.getShort(offset + 18) != 0, // isChoose
            cursor.isNull(offset + 19) ? null : messageExtConverter.convertToEntityProperty(cursor.getString(offset + 19)) // messageExt
        );
        return entity;
    }

    /**
     * Refills an existing entity from the row with the same offsets and conversions as the
     * constructor form, overwriting every field, Id included.
     */
    @Override
    public void readEntity(Cursor cursor, LastMessageInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setConversationid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMsgFrom(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMsgTo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Read with getLong and no isNull check, because MSG_TIME is declared NOT NULL.
        entity.setMsgTime(cursor.getLong(offset + 5));
        entity.setMsgID(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // The converter is applied only to non-NULL text, so a NULL MSG_TYPE leaves msgType null;
        // the next two lines follow the same rule.
        entity.setMsgType(cursor.isNull(offset + 7) ? null : msgTypeConverter.convertToEntityProperty(cursor.getString(offset + 7)));
        entity.setMsgDirect(cursor.isNull(offset + 8) ? null : msgDirectConverter.convertToEntityProperty(cursor.getString(offset + 8)));
        entity.setChatType(cursor.isNull(offset + 9) ? null : chatTypeConverter.convertToEntityProperty(cursor.getString(offset + 9)));
        entity.setPatientName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPatientSex(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMsgContent(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUnReadCount(cursor.getInt(offset + 13));
        entity.setGroupName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setGroupId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        // A stored 1 reads as true and 0 as false; any other non-zero value also reads as true.
        entity.setIsShow(cursor.getShort(offset + 16) != 0);
        entity.setTopping(cursor.getShort(offset + 17) != 0);
        entity.setIsChoose(cursor.getShort(offset + 18) != 0);
        // A NULL MESSAGE_EXT sets messageExt to null; otherwise the converter rebuilds the map
        // from the stored text.
        entity.setMessageExt(cursor.isNull(offset + 19) ? null : messageExtConverter.convertToEntityProperty(cursor.getString(offset + 19)));
     }

    /**
     * Called after an insert with the row id SQLite assigned. Storing it in the entity lets later
     * updates and deletes target that row, and the same value is returned as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(LastMessageInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity yields a null key instead of throwing.
     */
    @Override
    public Long getKey(LastMessageInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Returns true once Id is set, either by the caller or by updateKeyAfterInsert after a save.
     */
    @Override
    public boolean hasKey(LastMessageInfo entity) {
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
