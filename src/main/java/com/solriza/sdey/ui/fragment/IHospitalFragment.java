/*
 * Hosts a Cordova web view that loads a hybrid H5 app from the "www_ihospital" folder. It picks a
 * start route from the stored user type, and it prefers a hot-update copy in app storage when that
 * copy matches the installed build. The fragment passes its lifecycle callbacks on to the Cordova
 * view. EventBus messages let the web side restyle the status bar and reload a page; the
 * subscription runs from onCreateView to onDestroyView. Status bar settings are kept in three
 * fields and are applied only while the fragment is visible.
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
import com.nordnetab.chcp.main.utils.VersionHelper;
import com.orhanobut.logger.Logger;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseFragment;
import com.solriza.sdey.base.QYiApplication;
import com.solriza.sdey.tools.SPUtils;
import com.solriza.sdey.weight.CordovaView;

import java.io.File;
import java.util.Objects;

import org.apache.cordova.CordovaConstant;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_ihospital)
public class IHospitalFragment extends BaseFragment {

    /**
     * Filled by the x.view().inject call in onCreateView, so the lifecycle forwards below depend
     * on that call having run.
     */
    @ViewInject(R.id.mCordovaView)
    private CordovaView mCordovaView;

    /**
     * These three fields start as false and empty strings, so initImmersionBar changes neither the
     * font nor the background until a status-bar event arrives.
     */
    private boolean isOverlay;
    private String statusColor = "";
    private String fontColor = "";

    /**
     * Set by onVisible and onInvisible. initImmersionBar checks it and applies nothing while the
     * fragment is hidden.
     */
    protected boolean isShowFragment;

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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView, so events reach this fragment only while it
        // has a view.
        EventBus.getDefault().register(this);
        View rootView = x.view().inject(this, inflater, container);
        initView(rootView);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initView(View rootView) {
        // The Cordova view is initialised before any URL is loaded into it.
        mCordovaView.initCordova(getActivity());
        CordovaConstant.getInstance().setWhichWWW("www_ihospital");
        String page; // 根据用户跳转页面
        String launchUrl = "file:///android_asset/www_ihospital/index.html";
        // requireNonNull throws if SPUtils returns null. A missing key yields "", which falls to
        // the default branch and opens #/IntgHomePage.
        String userType = (String) Objects.requireNonNull(SPUtils.getSp("login_ihis_user_type", "")); // 用户类型
        switch (userType) {
            case "QYButler":
                page = "#/ExclusiveHomePage";
                break;
            case "IHButler":
                page = "#/ExclusiveHomePage";
                break;
            case "1":
                page = "#/IntgHomePage";
                break;
            case "QYNonDoc":
                page = "#/ExclusiveHomePage";
                break;
            case "IHNonDoc":
                page = "#/ExclusiveHomePage";
                break;
            case "2":
                page = "#/PrescriptionhomePage";
                break;
            default:
                page = "#/IntgHomePage";
                break;
        }
        // Stores the chosen route under CURRENT_PAGE.
        SPUtils.setSP("CURRENT_PAGE", page);
        PluginInternalPreferences preferences = new PluginInternalPreferencesStorage(getActivity().getApplicationContext())
                .loadFromPreference("www_ihospital");

        // The bundled asset URL is replaced only when four checks pass: a release name is
        // recorded, it was recorded for the current app version code, the www folder is flagged
        // installed, and its index.html exists on disk.
        if (preferences != null && !TextUtils.isEmpty(preferences.getCurrentReleaseVersionName())) {
            if (preferences.getAppBuildVersion() == VersionHelper.applicationVersionCode(getActivity())) {
                PluginFilesStructure pluginFilesStructure = new PluginFilesStructure(getActivity().getApplicationContext(), preferences.getCurrentReleaseVersionName(), "www_ihospital");
                if (preferences.isWwwFolderInstalled() && (new File(Paths.get(pluginFilesStructure.getWwwFolder(), "/index.html")).exists())) {
                    launchUrl = "file://" + Paths.get(pluginFilesStructure.getWwwFolder(), "/index.html");
                    //如果有服务更新，将优先使用沙盒内下载的资源
                }
            }
        }
        // The route is appended to whichever base URL was chosen, so bundled and downloaded
        // content open the same page.
        mCordovaView.loadUrl(launchUrl + page);
        Logger.i("chcp rootPath + launchUrl===" + launchUrl + page);
        // Page load errors are only logged; nothing retries or falls back.
        mCordovaView.setOnReceivedErrorListener(new CordovaView.OnReceivedErrorListener() {
            @Override
            public void onReceivedError(int errorCode, String description, String failingUrl) {
                Logger.i("errorCode:" + errorCode + "     description:" + description + "     failingUrl:" + failingUrl);
            }
        });
    }

    /**
     * changeStatusBar（沉浸式）
     *
     * @param json json
     */
    @Subscriber(tag = "TAG_EVENT_BUS_CHANGE_STATUSBAT")
    private void changeStatusBar(String json) {
        // If the JSON fails to parse, all three fields keep their old values. A key that is absent
        // becomes false or "", so a message without "style" leaves the font untouched from then
        // on.
        try {
            JSONObject jsonObject = new JSONObject(json);
            isOverlay = jsonObject.optBoolean("isOverlay");
            statusColor = jsonObject.optString("color");
            fontColor = jsonObject.optString("style");
            initImmersionBar();
        } catch (JSONException e) {
            e.printStackTrace();
        }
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

    @Override
    public void onInvisible() {
        isShowFragment = false;
    }

    @Override
    public void initImmersionBar() {

        // An event that arrives while the fragment is hidden only stores its values; onVisible
        // applies them later.
        if (!isShowFragment) {
            return;
        }

        // With overlay on, the top padding is removed so web content draws under the status bar;
        // otherwise the container is padded by the status bar height.
        if (isOverlay) {
            getView().findViewById(R.id.status_bar_container_ihospital).setPadding(0, 0, 0, 0);
        } else {
            getView().findViewById(R.id.status_bar_container_ihospital).setPadding(0, QYiApplication.STATUS_BAR_HEIGHT, 0, 0);
        }
        // "0" selects dark status-bar text and "1" light text; any other value leaves the font as
        // it was.
        if ("0".equals(fontColor)) {
            ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init();
        } else if ("1".equals(fontColor)) {
            ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).init();
        }

        // Applies only a 7-character value starting with "#", e.g. "#1A2B3C". Shorter forms like
        // "#FFF" and alpha forms like "#801A2B3C" are ignored.
        if (!TextUtils.isEmpty(statusColor)
                && statusColor.trim().startsWith("#")
                && statusColor.trim().length() == 7) {
            getView().findViewById(R.id.status_bar_container_ihospital).setBackgroundColor(Color.parseColor(statusColor.trim()));
        }
    }

    /**
     * 重新加载H5页面
     *
     * @param pagePath 页面地址
     */
    @Subscriber(tag = "TAG_RELOAD_H5_PAGE_WWW")
    private void onEvent(String pagePath) {
        Log.d("Careate", "重新加载H5页面");
        // Guards against an event that arrives before the view has been injected.
        if (mCordovaView != null) {
            // pagePath is loaded exactly as given; it is not joined to the launch URL or to the
            // stored route.
            mCordovaView.loadUrl(pagePath, false);
            Log.d("Careate", "重新加载H5页面 ：" + pagePath);
        }
    }

}
