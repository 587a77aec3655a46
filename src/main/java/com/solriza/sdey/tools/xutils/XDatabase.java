/*
 * Wraps one xUtils DbManager for the q_doctor database, version 1, behind a lazily created
 * singleton. Every CRUD method catches DbException, prints it, and reports failure as false or
 * null instead of throwing. Because of this, callers of the find methods cannot tell an error from
 * a missing row.
 */
package com.solriza.sdey.tools.xutils;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * XUtils数据库CRUD
 */
public class XDatabase {

    private static final String DB_NAME = "q_doctor";   // 数据库名
    private static final int DB_VERSION = 1;            // 数据库版本
    private DbManager db;

    /**
     * The nested holder class is initialized, and the database opened, only on the first
     * getInstance call; the JVM runs that initialization once.
     */
    private static class Holder {
        private static XDatabase instance = new XDatabase();
    }

    public static XDatabase getInstance() {
        return Holder.instance;
    }

    private XDatabase() {
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                .setDbName(DB_NAME)                 // 设置数据库名称
                .setDbVersion(DB_VERSION);          // 设置数据库版本

        try {
            // If opening fails, db stays null.
            db = x.getDb(daoConfig);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    // 判断是否存在，有则覆盖，没有则添加
    public boolean saveOrUpdate(Object obj) {
        try {
            db.saveOrUpdate(obj);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean delete(Object obj) {
        try {
            db.delete(obj);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Looks up by primary key; null means either not found or a database error.
     */
    public <T> T findOne(int id, Class<T> clz) {
        try {
            return db.findById(clz, id);
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    public <T> List<T> findAll(Class<T> clz) {
        try {
            return db.findAll(clz);
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    public <T> T findFirst(Class<T> clz) {
        try {
            return db.findFirst(clz);
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }
}
