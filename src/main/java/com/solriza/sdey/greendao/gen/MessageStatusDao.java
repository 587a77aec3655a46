/*
 * Maps MessageStatus objects to rows of the MESSAGE_STATUS SQLite table for greenDAO's
 * AbstractDao, keyed by a Long row id. createTable and dropTable manage the schema. bindValues
 * writes an entity's five fields into an insert or update statement, readEntity and readKey
 * rebuild values from a cursor, and updateKeyAfterInsert copies the generated row id back onto the
 * entity. All of them share one column order: Properties ordinals 0 to 4, statement bind indices 1
 * to 5 and cursor offsets +0 to +4 must stay aligned.
 */
package com.solriza.sdey.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solriza.sdey.greendao.entity.MessageStatus;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MESSAGE_STATUS".
*/
public class MessageStatusDao extends AbstractDao<MessageStatus, Long> {

    /**
     * The same name is also written in quotes inside the SQL of createTable and dropTable, so a
     * rename must change all three places.
     */
    public static final String TABLENAME = "MESSAGE_STATUS";

    /**
     * Properties of entity MessageStatus.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set; the entity field id maps to the SQLite column
         * _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MsgId = new Property(1, String.class, "MsgId", false, "MSG_ID");
        public final static Property IsTopping = new Property(2, boolean.class, "isTopping", false, "IS_TOPPING");
        public final static Property Conversationid = new Property(3, String.class, "conversationid", false, "CONVERSATIONID");
        public final static Property Pid = new Property(4, String.class, "pid", false, "PID");
    }


    public MessageStatusDao(DaoConfig config) {
        super(config);
    }
    
    public MessageStatusDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // One prefix serves both the table and the index, so with ifNotExists true neither
        // statement fails when the schema is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id the SQLite rowid, so inserting with _id NULL lets SQLite
        // assign the next id. The unique index rejects a second row with the same CONVERSATIONID
        // and PID pair, but SQLite treats NULLs as distinct, so rows with a null in either column
        // never collide.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_STATUS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MSG_ID\" TEXT," + // 1: MsgId
                "\"IS_TOPPING\" INTEGER NOT NULL ," + // 2: isTopping
                "\"CONVERSATIONID\" TEXT," + // 3: conversationid
                "\"PID\" TEXT);"); // 4: pid
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_MESSAGE_STATUS_CONVERSATIONID_PID " +
                "ON \"MESSAGE_STATUS\"" +
                " (\"CONVERSATIONID\" ASC," +
                "\"PID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_STATUS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageStatus entity) {
        // Clearing first matters because each null field below is skipped rather than bound. After
        // clearBindings a skipped parameter is NULL, not the previous entity's value. With id
        // null, _id stays NULL and SQLite picks the row id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String MsgId = entity.getMsgId();
        if (MsgId != null) {
            stmt.bindString(2, MsgId);
        }
        // The boolean is stored as 1 or 0 and is always bound, because the column is NOT NULL.
        stmt.bindLong(3, entity.getIsTopping() ? 1L: 0L);
 
        String conversationid = entity.getConversationid();
        if (conversationid != null) {
            stmt.bindString(4, conversationid);
        }
 
        String pid = entity.getPid();
        if (pid != null) {
            stmt.bindString(5, pid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageStatus entity) {
        // Same binding as the DatabaseStatement overload, used for the raw SQLiteStatement path;
        // the two must be changed together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String MsgId = entity.getMsgId();
        if (MsgId != null) {
            stmt.bindString(2, MsgId);
        }
        stmt.bindLong(3, entity.getIsTopping() ? 1L: 0L);
 
        String conversationid = entity.getConversationid();
        if (conversationid != null) {
            stmt.bindString(4, conversationid);
        }
 
        String pid = entity.getPid();
        if (pid != null) {
            stmt.bindString(5, pid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the row, so the key sits at offset
        // + 0; with offset 5 it reads column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MessageStatus readEntity(Cursor cursor, int offset) {
        // Builds a new entity in column order; any non-zero stored value reads as isTopping true.
        MessageStatus entity = new MessageStatus( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // MsgId
            cursor.getShort(offset + 2) != 0, // isTopping
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // conversationid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // pid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MessageStatus entity, int offset) {
        // Refills an existing instance using the same column mapping as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsTopping(cursor.getShort(offset + 2) != 0);
        entity.setConversationid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MessageStatus entity, long rowId) {
        // rowId is the id SQLite assigned on insert; storing it makes hasKey return true
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MessageStatus entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MessageStatus entity) {
        // Unlike getKey, this dereferences entity without a check, so the entity must be non-null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
