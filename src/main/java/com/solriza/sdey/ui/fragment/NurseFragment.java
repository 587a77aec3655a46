/*
 * Hosts a Cordova web view that shows the bundled nurse H5 pages and forwards each fragment
 * lifecycle callback to it. initView marks "www_nurse" as the active web folder and loads the
 * installed hot-update copy of index.html when one is recorded, or else the packaged asset. The
 * fragment registers on EventBus in onCreateView and unregisters in onDestroyView. While
 * registered, tagged events can restyle the status bar from a JSON string or load a new URL into
 * the view. initImmersionBar applies the stored status-bar state, but only while the fragment is
 * visible.
 */
package com.solriza.sdey.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gyf.immersionbar.ImmersionBar;
import com.nordnetab.chcp.main.config.PluginInternalPreferences;
import com.nordnetab.chcp.main.model.PluginFilesStructure;
import com.nordnetab.chcp.main.storage.PluginInternalPreferencesStorage;
import com.nordnetab.chcp.main.utils.Paths;
import com.orhanobut.logger.Logger;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseFragment;
import com.solriza.sdey.base.QYiApplication;
import com.solriza.sdey.tools.SPUtils;
import com.solriza.sdey.weight.CordovaView;

import org.apache.cordova.CordovaConstant;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 护士界面
 */

@ContentView(R.layout.fragment_nurse)
public class NurseFragment extends BaseFragment {

    /**
     * Set by onVisible and cleared by onInvisible. initImmersionBar does nothing while it is
     * false, so style events received in the background are stored and applied on the next
     * onVisible.
     */
    protected boolean isShowFragment;


    @ViewInject(R.id.mCordovaView)
    private CordovaView mCordovaView;
    private String launchUrl;
    //H5同步状态栏
    private boolean isOverlay = true;
    /**
     * Holds the last colour string sent by H5. It stays "" until a change event arrives, and
     * initImmersionBar ignores it unless it has the form "#RRGGBB".
     */
    private String statusColor = "";
    private String fontColor = "";

    @Override
    public void onStart() {
        super.onStart();
        mCordovaView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mCordovaView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mCordovaView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCordovaView.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        mCordovaView.onStop();
    }

    @Subscriber(tag = "TAG_EVENT_BUS_CHANGE_STATUSBAT")
    private void changeStatusBar(String status) {
        try {
            JSONObject statusObj = new JSONObject(status);
            isOverlay = statusObj.optBoolean("isOverlay");
            statusColor = statusObj.optString("color");
            fontColor = statusObj.optString("style");
            initImmersionBar();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration happens before the view is injected and is undone in onDestroyView, so the
        // subscribers exist only while this fragment has a view.
        EventBus.getDefault().register(this);
        View insertView = x.view().inject(this, inflater, container);
        initView();
        return insertView;
    }

    /**
     * 初始化webview
     */
    private void initView() {
        mCordovaView.initCordova(getActivity());
        // The active web folder is set on a shared singleton just before loading, so the Cordova
        // side resolves files against www_nurse.
        CordovaConstant.getInstance().setWhichWWW("www_nurse");
        launchUrl = "";
        SPUtils.setSP("CURRENT_PAGE_NURSE", "");
        String rootPath = "file:///android_asset/www_nurse/index.html";
        // Hot-update state saved for www_nurse. If it is missing, has no release name, or its www
        // folder is not installed, rootPath keeps the packaged asset path.
        PluginInternalPreferences pluginInternalPreferences = new PluginInternalPreferencesStorage(getActivity().getApplicationContext()).loadFromPreference("www_nurse");
        if (pluginInternalPreferences != null) {
            if (!TextUtils.isEmpty(pluginInternalPreferences.getCurrentReleaseVersionName())) {
                if (!TextUtils.isEmpty(pluginInternalPreferences.getCurrentReleaseVersionName())) {
                    PluginFilesStructure structure = new PluginFilesStructure(getActivity().getApplicationContext(), pluginInternalPreferences.getCurrentReleaseVersionName(), "www_nurse");
                    if (pluginInternalPreferences.isWwwFolderInstalled()) {
                        rootPath = "file://" + Paths.get(structure.getWwwFolder(), "/index.html");
                    }
                }
            }
        }
        // launchUrl was just set to "", so the first load is always the bare index page.
        mCordovaView.loadUrl(rootPath + launchUrl);
        Logger.i("chcp rootPath + launchUrl===" + rootPath + launchUrl);
        mCordovaView.setOnReceivedErrorListener(new CordovaView.OnReceivedErrorListener() {
            @Override
            public void onReceivedError(int errorCode, String description, String failingUrl) {
                Logger.i("errorCode:" + errorCode + "     description:" + description + "     failingUrl:" + failingUrl);
            }
        });
    }


    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onVisible() {
        isShowFragment = true;
        initImmersionBar();
    }

    @Subscriber(tag = "TAG_RELOAD_H5_PAGE_WWW_NURSER")
    private void onEvent(String url) {
        Log.d("Careate", "重新加载H5页面");
        if (mCordovaView != null) {
            mCordovaView.loadUrl(url, false);
            Log.d("Careate", "重新加载H5页面 ：" + url);
        }
    }

    @Override
    public void onInvisible() {
        isShowFragment = false;
    }

    @Override
    public void initImmersionBar() {
        if (!isShowFragment) {
            return;
        }
        // With the overlay on, the container has no top padding so the page draws under the status
        // bar. Otherwise it is pushed down by QYiApplication.STATUS_BAR_HEIGHT.
        if (isOverlay) {
            //透明
            getView().findViewById(R.id.status_bar_container_ihospital).setPadding(0, 0, 0, 0);
        } else {
            getView().findViewById(R.id.status_bar_container_ihospital).setPadding(0, QYiApplication.STATUS_BAR_HEIGHT, 0, 0);
        }
        //状态栏字体颜色
        if ("0".equals(fontColor)) {
            ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init();
        } else if ("1".equals(fontColor)) {
            ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).init();
        }
        //状态栏颜色
        if (TextUtils.isEmpty(statusColor) || !statusColor.trim().startsWith("#") || statusColor.trim().length() != 7) {
            // Returns unless the trimmed colour starts with "#" and is exactly 7 characters long.
            // "#1A2B3C" passes, while "#FFF" and 8-digit "#AARRGGBB" values are skipped, so the
            // background keeps its previous colour.
            return;
        }
        getView().findViewById(R.id.status_bar_container_ihospital).setBackgroundColor(Color.parseColor(statusColor.trim()));
    }
}
