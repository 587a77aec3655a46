/*
 * Defines the database schema for ten entity DAOs and opens sessions over it. createAllTables and
 * dropAllTables call each DAO's static table method in the same fixed order. OpenHelper ties the
 * database to SCHEMA_VERSION and builds every table when the database is first created;
 * DevOpenHelper handles an upgrade by dropping every table and rebuilding them, which discards all
 * stored rows. The constructor registers each DAO class so the base class fills the config map
 * that newSession hands to DaoSession, and newDevSession chains helper, master and session in one
 * call. A new entity has to be added to the create, drop and register lists alike.
 */
package com.solriza.sdey.greendao.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper; raising it makes Android call onUpgrade on databases stored at a
     * lower version, which under DevOpenHelper wipes every table.
     */
    public static final int SCHEMA_VERSION = 20;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        IMAllUserDao.createTable(db, ifNotExists);
        IMGroupDao.createTable(db, ifNotExists);
        IMGroupMembersDao.createTable(db, ifNotExists);
        IMPatientDao.createTable(db, ifNotExists);
        IMUserDao.createTable(db, ifNotExists);
        InviteMessageDao.createTable(db, ifNotExists);
        LastMessageInfoDao.createTable(db, ifNotExists);
        LoginInfoDao.createTable(db, ifNotExists);
        LoginUserDao.createTable(db, ifNotExists);
        MessageStatusDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        IMAllUserDao.dropTable(db, ifExists);
        IMGroupDao.dropTable(db, ifExists);
        IMGroupMembersDao.dropTable(db, ifExists);
        IMPatientDao.dropTable(db, ifExists);
        IMUserDao.dropTable(db, ifExists);
        InviteMessageDao.dropTable(db, ifExists);
        LastMessageInfoDao.dropTable(db, ifExists);
        LoginInfoDao.dropTable(db, ifExists);
        LoginUserDao.dropTable(db, ifExists);
        MessageStatusDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false, so tables are created without an IF NOT EXISTS guard; that holds
            // because this runs on a fresh database or right after dropAllTables.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Passes true so a table missing from the old schema does not make the drop fail
            // before onCreate rebuilds everything.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the file, and that is the point where onCreate or
        // onUpgrade runs.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the raw Android database in greenDAO's Database interface so both constructors
        // share one setup path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(IMAllUserDao.class);
        registerDaoClass(IMGroupDao.class);
        registerDaoClass(IMGroupMembersDao.class);
        registerDaoClass(IMPatientDao.class);
        registerDaoClass(IMUserDao.class);
        registerDaoClass(InviteMessageDao.class);
        registerDaoClass(LastMessageInfoDao.class);
        registerDaoClass(LoginInfoDao.class);
        registerDaoClass(LoginUserDao.class);
        registerDaoClass(MessageStatusDao.class);
    }
    
    public DaoSession newSession() {
        // Defaults to a session-wide identity scope, so loading the same key twice in this session
        // yields the same cached object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
