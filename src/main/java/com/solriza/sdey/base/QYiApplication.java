/*
 * Sets up preference stores, the request manager, the snackbar helper and SDKs when the process
 * starts, and holds static state shared across screens: the context, JSON values, the care-team
 * list and the status-bar height.
 */
package com.solriza.sdey.base;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.solriza.sdey.entity.GetEaseCareTeamInfoBean;
import com.solriza.sdey.http.RequestManager;
import com.solriza.sdey.tools.SDKInitHelper;
import com.solriza.sdey.tools.SPNoClearUtils;
import com.solriza.sdey.tools.SPUtils;
import com.solriza.sdey.tools.SnackBarUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QYiApplication extends MultiDexApplication {
    public static Context mContext;

    public static List<GetEaseCareTeamInfoBean> getEaseCareTeamInfoBeans=new ArrayList<>();
    public static JSONArray array = null;
    public static JSONObject object = null;

    public static JSONObject getObject() {
        return object;
    }

    public static void setObject(JSONObject object) {
        QYiApplication.object = object;
    }

    public static JSONArray getArray() {
        return array;
    }

    public static void setArray(JSONArray array) {
        QYiApplication.array = array;
    }

    @Override
    public void onCreate() { // 在这里完成各种自定义配置
        super.onCreate();
        // mContext is the application context, so it outlives every activity.
        mContext = getApplicationContext();
        SnackBarUtils.getInstance().init(this);
        SPUtils.init(this);
        RequestManager.instance().init(this);
        SPNoClearUtils.init(this);
        SDKInitHelper.getInstance().init(getApplicationContext(), this);
        // instance is assigned last, so getInstance returns null to any of the init calls above.
        instance = this;
    }

    public static QYiApplication getInstance() {
        return instance;
    }

    private static QYiApplication instance;

    /**
     * Read by BaseActivity and BaseFragment as status-bar padding; it stays 0 until something
     * assigns it.
     */
    public static int STATUS_BAR_HEIGHT;

    public static Context getContext() {
        return mContext;
    }

}
