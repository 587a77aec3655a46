/*
 * Opens greenDAO databases at DaoMaster.SCHEMA_VERSION and creates any missing tables when a file
 * is first created. The nested DevOpenHelper also handles a version change by dropping every table
 * and recreating them empty.
 */
package com.solriza.sdey.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.solriza.sdey.greendao.gen.DaoMaster;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

public class IonicDatabaseOpenHelper extends DatabaseOpenHelper {

    public IonicDatabaseOpenHelper(Context context, String name) {
        // The schema version passed here is compared with the one stored in the file to decide
        // whether onUpgrade runs.
        super(context, name, DaoMaster.SCHEMA_VERSION);
    }

    public IonicDatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory, DaoMaster.SCHEMA_VERSION);
    }

    @Override
    public void onCreate(Database db) {
        Log.i("greenDAO", "Creating tables for schema version 20");
        // The true flag creates only tables that do not exist yet.
        DaoMaster.createAllTables(db, true);
    }

    /**
     * Only this subclass overrides onUpgrade, so only files opened through it lose their data on a
     * version change.
     */
    public static class DevOpenHelper extends IonicDatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // All rows are discarded before onCreate rebuilds the tables at the new version.
            DaoMaster.dropAllTables(db, true);
            onCreate(db);
        }
    }
}
