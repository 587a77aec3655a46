/*
 * Opens a per-user greenDAO database and hands out its DaoMaster and DaoSession from one lazily
 * created static instance. The constructor reads "user_cid" from SPUtils and uses it as the prefix
 * of the database file name. It then opens that file through DevOpenHelper, which rebuilds all
 * tables on a schema change. getLoginUser prefers a cached JSON copy of the user over the
 * LoginUser table. greenDaoReset closes the database and drops the instance, so the next
 * getInstance reopens it and reads "user_cid" again.
 */
package com.solriza.sdey.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.aliyun.player.svideo.common.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solriza.sdey.base.QYiApplication;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.greendao.gen.DaoMaster;
import com.solriza.sdey.greendao.gen.DaoSession;
import com.solriza.sdey.greendao.gen.LoginUserDao;
import com.solriza.sdey.hyphenate.EMHelper;
import com.solriza.sdey.tools.RxTimerUtil;
import com.solriza.sdey.tools.SPNoClearUtils;
import com.solriza.sdey.tools.SPUtils;

import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.simple.eventbus.EventBus;

/**
 * 数据库
 */

public class GreenDaoManager {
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
    private String dbName;
    private Gson gson;
    public GreenDaoManager() {
        try {
             // If reading or casting the stored value throws, a logout is requested and dbName
             // stays null, so the file below is named "null_qyi_db".
             dbName= (String) SPUtils.getSp("user_cid","");
                }catch (Exception e){
            EMHelper.getInstance().logout(true,false,null);
            }
        gson = new GsonBuilder().disableHtmlEscaping().create();


        // The file name is the user prefix plus a fixed suffix, e.g. "123" gives "123_qyi_db", so
        // each user gets a separate database file.
        DevOpenHelper helper = new DevOpenHelper(QYiApplication.getContext(), dbName+"_qyi_db", null);
        // Opening the writable database here runs onCreate or onUpgrade before any session exists.
        mDaoMaster = new DaoMaster(helper.getWritableDatabase());
        mDaoSession = mDaoMaster.newSession();
    }

    /**
     *
     * GreenDaoManager 单例
     *
     */
    private static GreenDaoManager mInstance ;

    /**
     *
     * 获取单例引用
     *
     */
    public static GreenDaoManager getInstance () {
        // The first call builds the instance and opens the database; later calls reuse it until
        // greenDaoReset sets it back to null.
        if (mInstance == null)
            mInstance = new GreenDaoManager();

        return mInstance;
    }

    public DaoMaster getMaster () {
        return mDaoMaster;
    }

    public DaoSession getSession () {
        return mDaoSession;
    }

    /**
     * Replaces the stored session, so later getSession calls return this new one and not the
     * previous one with its identity cache.
     */
    public DaoSession getNewSession () {
        mDaoSession = mDaoMaster.newSession();
        return mDaoSession;
    }

    /**
     *
     * 升级时删除所有表并重新创建.
     */
    public static class DevOpenHelper extends OpenHelper {

        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        /**
         * Any change in schema version drops every table and recreates it, so all stored rows are
         * lost.
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            DaoMaster.dropAllTables(db, true);
            onCreate(db);
        }

    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // Passing DaoMaster.SCHEMA_VERSION is what makes a version mismatch reach onUpgrade.
            super(context, name, DaoMaster.SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, DaoMaster.SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version 20");
            // The true flag creates only tables that do not exist yet.
            DaoMaster.createAllTables(db, true);
        }
    }
    /**
     * Lookup order: cached JSON, then the row with id "1", then the first row of any id; if none
     * is found, the user is told to log in again and an empty LoginUser is returned.
     */
    public   LoginUser getLoginUser(){
        String loginUser= (String) SPNoClearUtils.getSp("SHARE_LOGIN_USER","");
        if (TextUtils.isEmpty(loginUser)){
            LoginUserDao loginUserDao= GreenDaoManager.getInstance().getNewSession().getLoginUserDao();
            // unique() returns null when no row matches and throws when more than one matches.
            LoginUser user= loginUserDao.queryBuilder().where(LoginUserDao.Properties.Id.eq("1")).build().unique();
            if (user==null){
                List<LoginUser> loginUsers=loginUserDao.queryBuilder().build().list();
                if (loginUsers.size()>0){
                    return loginUsers.get(0);
                }else {
                    ToastUtils.show(QYiApplication.getContext(),"用户信息过期,请重新登录");
                    // The callback posts an empty string under the tag "tag_ease_login_conflict",
                    // with 2000L passed as the delay.
                    RxTimerUtil.timer(2000L,num -> EventBus.getDefault().post("", "tag_ease_login_conflict"));
                }
                return new LoginUser();
            }
            return user;
        }
        // A non-empty cached value wins even when the table holds a different user.
        return gson.fromJson(loginUser, LoginUser.class);
    }
    /**
     * 清除当前Session并重置单例
     */
    public void  greenDaoReset(){
        // Acts on the static instance, not on this object, and clears a newly created session, not
        // the one callers may still hold.
        mInstance.getNewSession().clear(); //清除
        mInstance.mDaoMaster.getDatabase().close();
        // Nulling the instance forces the next getInstance to build a new manager and open the
        // file again.
        mInstance = null;
    }
}
