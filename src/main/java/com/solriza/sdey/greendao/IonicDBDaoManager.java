/*
 * Holds one lazily created DaoMaster and DaoSession over a database file with the fixed name
 * "__mydb", apart from the per-user file. The file is opened through IonicDatabaseOpenHelper.
 * greenDaoReset closes it and nulls the instance so that the next getInstance reopens it.
 */
package com.solriza.sdey.greendao;

import com.solriza.sdey.base.QYiApplication;
import com.solriza.sdey.greendao.gen.DaoMaster;
import com.solriza.sdey.greendao.gen.DaoSession;

/**
 * 数据库
 */

public class IonicDBDaoManager {
    /**
     *
     * 单例持有的DaoMaster
     */
    private DaoMaster mDaoMaster;

    /**
     *
     * 单例持有的DaoSession
     */
    private DaoSession mDaoSession;

    public IonicDBDaoManager() {
        // Uses the outer IonicDatabaseOpenHelper and not its DevOpenHelper subclass, so the
        // drop-and-recreate upgrade is not applied to this file.
        IonicDatabaseOpenHelper helper = new IonicDatabaseOpenHelper(QYiApplication.getContext(), "__mydb", null);
        mDaoMaster = new DaoMaster(helper.getWritableDatabase());
        mDaoSession = mDaoMaster.newSession();
    }

    /**
     *
     * IonicDBDaoManager 单例
     *
     */
    private static IonicDBDaoManager mInstance ;

    /**
     *
     * 获取单例引用
     *
     */
    public static IonicDBDaoManager getInstance () {
        if (mInstance == null)
            mInstance = new IonicDBDaoManager();

        return mInstance;
    }

    public DaoMaster getMaster () {
        return mDaoMaster;
    }

    public DaoSession getSession () {
        return mDaoSession;
    }

    public DaoSession getNewSession () {
        mDaoSession = mDaoMaster.newSession();
        return mDaoSession;
    }

    /**
     * 清除当前Session并重置单例
     */
    public void  greenDaoReset(){
        // Clears the session callers currently hold, then closes the database before the instance
        // is dropped.
        mInstance.getSession().clear(); //清除
        mInstance.getMaster().getDatabase().close();
        mInstance = null;
    }
}
