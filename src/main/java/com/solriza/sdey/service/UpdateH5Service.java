/*
 * Keeps one or two web-content bundles (the "www" folders) up to date through the hot code push
 * library, as a started background service. A start command picks the bundles from the
 * "loadH5Type" extra, loads each bundle's stored preferences and file structure, and then either
 * copies bundles from the APK assets or asks the update server for new releases. Each later step
 * arrives as an EventBus event: assets copied, update info received (optionally shown in a dialog
 * before downloading), download ready (install, roll back or recopy), and update installed
 * (persist versions, reload the page, clean up). All handlers share the pluginInternalPrefs and
 * fileStructures maps keyed by bundle name, and write changes back through
 * pluginInternalPrefsStorage. Page reloads are posted as tagged URLs on a second event bus.
 */
package com.solriza.sdey.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.nordnetab.chcp.main.config.ApplicationConfig;
import com.nordnetab.chcp.main.config.PluginInternalPreferences;
import com.nordnetab.chcp.main.events.AssetsInstalledEvent;
import com.nordnetab.chcp.main.events.BeforeAssetsInstalledEvent;
import com.nordnetab.chcp.main.events.BeforeInstallEvent;
import com.nordnetab.chcp.main.events.NothingToInstallEvent;
import com.nordnetab.chcp.main.events.SingleFileDownloadEvent;
import com.nordnetab.chcp.main.events.UpdateInfoEvent;
import com.nordnetab.chcp.main.events.UpdateInstalledEvent;
import com.nordnetab.chcp.main.events.UpdateIsReadyToInstallEvent;
import com.nordnetab.chcp.main.model.ChcpError;
import com.nordnetab.chcp.main.model.ManifestDiff;
import com.nordnetab.chcp.main.model.PluginFilesStructure;
import com.nordnetab.chcp.main.storage.IObjectPreferenceStorage;
import com.nordnetab.chcp.main.storage.PluginInternalPreferencesStorage;
import com.nordnetab.chcp.main.updater.UpdateInfoRequest;
import com.nordnetab.chcp.main.updater.UpdatesInstaller;
import com.nordnetab.chcp.main.updater.UpdatesLoader;
import com.nordnetab.chcp.main.utils.AssetsHelper;
import com.nordnetab.chcp.main.utils.CleanUpHelper;
import com.nordnetab.chcp.main.utils.Paths;
import com.nordnetab.chcp.main.utils.VersionHelper;
import com.orhanobut.logger.Logger;
import com.solriza.sdey.base.ActivityManager;
import com.solriza.sdey.http.Api;
import com.solriza.sdey.listener.DialogBtnListener;
import com.solriza.sdey.tools.SPUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.weight.DownloadDialog;
import com.solriza.sdey.weight.UpdateNoticeDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaConstant;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.simple.eventbus.Subscriber;

public class UpdateH5Service extends Service {
    public static final String TAG = "CareateHotCodePush";
    private static final String FILE_PREFIX = "file://";
    /**
     * Matched by the regex in getStartingPage to strip the assets prefix and bundle folder from
     * the config.xml launch URL.
     */
    private static final String LOCAL_ASSETS_FOLDER = "file:///android_asset/";
    /**
     * In-memory preferences per bundle name, filled by loadPluginInternalPreferences; handlers
     * update an entry here and in most paths also store it through pluginInternalPrefsStorage.
     */
    private Map<String, PluginInternalPreferences> pluginInternalPrefs;
    private boolean dontReloadOnStart;
    // 保存启动页路径
    private String startingPage;
    //实例化一个对象来控制插件首选项
    private IObjectPreferenceStorage<PluginInternalPreferences> pluginInternalPrefsStorage;
    private Map<String, Boolean> isPluginReadyForWorkWwws;
    //当前应用资源存储路径
    private Map<String, PluginFilesStructure> fileStructures;
    /**
     * Bundles handled in this run, in switch order; only the first entry is required to have a
     * bundled release version, see loadPluginInternalPreferences.
     */
    private List<String> wwwNames;
    private String loadH5Type;
    private UpdateNoticeDialog updateNoticeDialog;
    private DownloadDialog dialog;

    /**
     * Sum of added plus changed files over every bundle with a non-empty manifest diff; drives the
     * progress dialog and is reset to 0 with downloadNum when the count is reached.
     */
    private int downloadTotalNum;
    private int downloadNum;
    /**
     * True from the first accepted start command until onDestroy, so a second start during a run
     * leaves the current state untouched.
     */
    private boolean isRefreshIng;
    /**
     * Bundle name to the value sent in the "WWWName" request header.
     */
    private Map<String, String> requestWwwNameMap;
    /**
     * Bundle name to the "InviteCode" header value; an absent intent extra yields an empty string,
     * never a missing key.
     */
    private Map<String, String> invitationCodeMap;
    /**
     * Created by the no-argument constructor, so it is bound to the thread that builds the
     * service; message 100 closes the download dialog there, whatever thread delivered the event
     * that sent it.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                hideDownload("");
            }
        }
    };
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand: 准备开始热更新");
        // A run is already in progress; the new intent's extras are ignored.
        if (isRefreshIng) {
            return super.onStartCommand(intent, flags, startId);
        }
        isRefreshIng = true;
        EventBus eventBus = EventBus.getDefault();
        // Registering an already registered subscriber makes EventBus throw, so the check keeps a
        // repeated start from failing.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        loadH5Type = intent.getStringExtra("loadH5Type");
        //根据加载类型选择需要更新的www
        requestWwwNameMap = new HashMap<>();
        wwwNames = new ArrayList<>();
        // Case "1" has no break and falls into "2": "1" gives [www_nurse, www_ihospital], "2" and
        // "3" give [www_ihospital], and any other value leaves both lists empty, which later ends
        // in fetchUpdate finding no headers and stopping the service.
        switch (loadH5Type) {
            case "1":
                wwwNames.add("www_nurse");
                requestWwwNameMap.put("www_nurse","DocNurse_SD2Y");
            case "2":
                requestWwwNameMap.put("www_ihospital", "DocOld_SD2Y");
                wwwNames.add("www_ihospital");
                break;
            case "3":
                requestWwwNameMap.put("www_ihospital", "DocOld_SD2Y");
                wwwNames.add("www_ihospital");
                break;
        }
        // Both keys are always written, so the header lookup in fetchUpdate gets a value for
        // either bundle.
        invitationCodeMap = new HashMap<>();
        if (intent.hasExtra("invitationCode")) {
            invitationCodeMap.put("www_ihospital", intent.getStringExtra("invitationCode"));
        } else {
            invitationCodeMap.put("www_ihospital", "");
        }
        if (intent.hasExtra("invitationCodeWyhs")) {
            invitationCodeMap.put("www_nurse", intent.getStringExtra("invitationCodeWyhs"));
        } else {
            invitationCodeMap.put("www_nurse", "");
        }

        Log.d(TAG, "onStartCommand: Service初始化工作完成");
        initialize();
        return super.onStartCommand(intent, flags, startId);
    }

    /*初始化工作*/
    private void initialize() {
        Log.d(TAG, "initialize: 开始H5相关初始化工作");
        loadPluginInternalPreferences();
        // A name is missing only when loading stopped early at the first bundle, after stopSelf
        // was already called.
        if (!pluginInternalPrefs.keySet().containsAll(wwwNames)) {
            return;
        }
        for (String wwwName : wwwNames) {
            Log.d(TAG, "initialize: Currently running release version --" + wwwName + pluginInternalPrefs.get(wwwName).getCurrentReleaseVersionName());
        }
        // Cleanup runs after the preferences are loaded because it reads every bundle's three
        // version names.
        cleanupFileSystemFromOldReleases();
        onStartLoad();
    }

    /*启动时加载操作*/
    private void onStartLoad() {
        // Copying from assets takes priority; when it starts, the update request is made later
        // from the AssetsInstalledEvent handler instead.
        boolean hasInstallingReleaseWww = installWwwFolder(wwwNames);
        if (!hasInstallingReleaseWww) {
            fetchUpdate("启动是获取更新");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (updateNoticeDialog != null) {
            updateNoticeDialog.dismiss();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
        isRefreshIng = false;
        Logger.i("chcp===service destory");
    }

    /*初始化首选项存储*/
    private void loadPluginInternalPreferences() {
        // Existing maps are reused so entries already loaded in this instance are not replaced.
        if (pluginInternalPrefs == null) {
            pluginInternalPrefs = new HashMap<String, PluginInternalPreferences>();
        }
        if (fileStructures == null) {
            fileStructures = new HashMap<String, PluginFilesStructure>();
        }
        pluginInternalPrefsStorage = new PluginInternalPreferencesStorage(getApplicationContext());
        PluginInternalPreferences loadedPrefs;
        for (int i = 0; i < wwwNames.size(); i++) {
            // Only bundles not yet in memory are read from storage.
            if (pluginInternalPrefs.get(wwwNames.get(i)) == null) {
                loadedPrefs = pluginInternalPrefsStorage.loadFromPreference(wwwNames.get(i));
                // if not stored in preferences -> create from default values
                if (loadedPrefs == null || loadedPrefs.getCurrentReleaseVersionName() == null) {
                    loadedPrefs = PluginInternalPreferences.createDefault(wwwNames.get(i), getApplicationContext());
                    if (TextUtils.isEmpty(loadedPrefs.getCurrentReleaseVersionName())) {
                        //缺少必要的config.json文件
                        Logger.i(wwwNames.get(i) + "缺少config.json");
                        // Only the first bundle stops the run; for type "1" an empty version for
                        // www_nurse stops the service, while one for www_ihospital is still stored
                        // and loading continues.
                        if (i == 0) {
                            SnackBarUtils.getInstance().showLongSnackBar(wwwNames.get(i) + "缺少必要文件");
                            // stopSelf does not end the service at once, so the return keeps the
                            // remaining bundles from being processed.
                            stopSelf();
                            return;
                        }
                    }
                    pluginInternalPrefsStorage.storeInPreference(wwwNames.get(i), loadedPrefs);
                }
                pluginInternalPrefs.put(wwwNames.get(i), loadedPrefs);
                // The file structure points at the folder of the bundle's current release version.
                fileStructures.put(wwwNames.get(i), new PluginFilesStructure(getApplicationContext(), loadedPrefs.getCurrentReleaseVersionName(), wwwNames.get(i)));
            }

        }
        Log.d(TAG, "loadPluginInternalPreferences: www初始化完成");
    }

    /**
     * Initiate update
     */
    private void fetchUpdate(String tag) {
        Log.d(TAG, "fetchUpdate: 开始请求更新:" + tag);
        // Cleared once a download is ready or a rollback runs; from then on every fetch request in
        // this service instance returns here.
        if (!isGetNewVersion) {
            return;
        }
        Map<String, Map<String, String>> wwwRequestHeadMap = new HashMap<String, Map<String, String>>();
        for (String wwwName : wwwNames) {
            // Bundles not installed for this build, or whose folder is missing, get no headers and
            // so are not asked about.
            if (!isPluginReadyForWork(pluginInternalPrefs.get(wwwName), fileStructures.get(wwwName))) {
                continue;
            }
            Map<String, String> headerMap = new HashMap<String, String>();
            headerMap.put("InviteCode", invitationCodeMap.get(wwwName));
            headerMap.put("WWWName", requestWwwNameMap.get(wwwName));
            wwwRequestHeadMap.put(wwwName, headerMap);
        }
        // No bundle qualified, so there is nothing to ask the server and the service stops.
        if (wwwRequestHeadMap.keySet().size() == 0) {
            Log.d(TAG, "fetchUpdate: 无可用www更新");
            stopSelf();
            return;
        }
        // One request covers every qualifying bundle, each with its own headers; the answer is
        // handled in the UpdateInfoEvent subscriber.
        UpdateInfoRequest updateInfoRequest = UpdateInfoRequest.builder(this)
                .setConfigURL(Api.URL_H5_UPDATE)
                .setRequestHeadersWwws(wwwRequestHeadMap)
                .setCurrentReleaseFSWwws(fileStructures)
                .build();
        Log.d(TAG, "fetchUpdate: 已经开始请求更新");
        UpdatesLoader.requestUpdateInfo(updateInfoRequest);
    }

    private void installUpdate(List<String> wwwNames) {
        // Completion is handled by the UpdateInstalledEvent subscriber below.
        UpdatesInstaller.install(getApplicationContext(), wwwNames);
    }

    /**
     * Whether the plugin is ready to work
     *
     * @return 'true' if the 'www' folder exists and is installed for the current build version
     */
    private boolean isPluginReadyForWork(PluginInternalPreferences pluginInternalPreferences, PluginFilesStructure fileStructure) {
        // Example: after an app upgrade the stored build number differs from the current
        // versionCode, so the bundle counts as not ready even if its folder exists.
        boolean isBuildVersionChanged = isApplicationHasBeenUpdated(pluginInternalPreferences);
        boolean isWWWFolderExists = isWwwFolderExistsWww(fileStructure);
        boolean isWWWFolderInstalled = pluginInternalPreferences.isWwwFolderInstalled();
        return isWWWFolderExists && isWWWFolderInstalled && !isBuildVersionChanged;
    }

    /**
     * Checks if 'www' folder exists.
     *
     * @return 'true' if folder exists, and'false' otherwise
     */
    private boolean isWwwFolderExistsWww(PluginFilesStructure fileStructure) {
        // A missing structure or folder path counts as no folder.
        if (fileStructure == null || fileStructure.getWwwFolder() == null) {
            return false;
        }
        File wwwFolder = new File(fileStructure.getWwwFolder());
        return wwwFolder.exists();
    }

    /**
     * Checks if current build version is the same as the one stored in preferences of the application.
     *
     * @return 'true', if build version changed, and 'false' otherwise.
     */
    private boolean isApplicationHasBeenUpdated(PluginInternalPreferences pluginInternalPreferences) {
        // The stored number is written when assets are copied successfully, in the
        // AssetsInstalledEvent handler.
        int currentAppBuildVersion = pluginInternalPreferences.getAppBuildVersion();
        int currentBuildVersion = VersionHelper.applicationVersionCode(getApplicationContext());
        return currentAppBuildVersion != currentBuildVersion;
    }

    /**
     * Starts installation of a new 'www' folder.
     *
     * @return 'true' if installation started, 'false' otherwise.
     */
    private boolean installWwwFolder(List<String> wwwNames) {
        Log.d(TAG, "installWwwFolder: 准备安装www文件=" + Arrays.toString(wwwNames.toArray()));
        if (wwwNames.size() == 0) {
            return false;
        }
        Map<String, PluginFilesStructure> installingReleaseMap = new HashMap<>();
        for (int i = 0; i < wwwNames.size(); i++) {
            // Throws if the bundle's preferences were never loaded, so this needs
            // loadPluginInternalPreferences to have run for every name passed.
            PluginInternalPreferences pluginInternalPreferences = Objects.requireNonNull(pluginInternalPrefs.get(wwwNames.get(i)));
            PluginFilesStructure installingRelease = fileStructures.get(wwwNames.get(i));
            if (!isPluginReadyForWork(pluginInternalPreferences, installingRelease)) {
                // A bundle installed under an earlier build is reset to the assets' release: ready
                // and previous versions are cleared and the current version comes from the bundled
                // chcp.json, kept unchanged if that config cannot be read.
                if (pluginInternalPreferences.isWwwFolderInstalled()) {
                    pluginInternalPreferences.setWwwFolderInstalled(false);
                    pluginInternalPreferences.setReadyForInstallationReleaseVersionName("");
                    pluginInternalPreferences.setPreviousReleaseVersionName("");
                    ApplicationConfig newConfig = ApplicationConfig
                            .configFromAssets(getApplicationContext(), wwwNames.get(i), "chcp.json");
                    if (newConfig != null) {
                        pluginInternalPreferences.setCurrentReleaseVersionName(newConfig.getContentConfig().getReleaseVersion());
                    }
                    pluginInternalPrefs.put(wwwNames.get(i), pluginInternalPreferences);
                    // The replacement structure points at the folder for the assets release just
                    // chosen.
                    installingRelease = new PluginFilesStructure(getApplicationContext(), pluginInternalPreferences.getCurrentReleaseVersionName(), wwwNames.get(i));
                    fileStructures.put(wwwNames.get(i), installingRelease);
                }
                // Every not-ready bundle is queued for copying, including ones never installed,
                // which keep their existing structure.
                installingReleaseMap.put(wwwNames.get(i), installingRelease);
                Log.d(TAG, "installWwwFolder: 复制了-" + wwwNames.get(i));
            }
        }
        if (installingReleaseMap.keySet().size() > 0) {
            Log.d(TAG, "installWwwFolder: 开始从assets复制");
            // All queued bundles are copied in one call; the outcome arrives as an
            // AssetsInstalledEvent.
            AssetsHelper.copyAssetDirectoryToAppDirectory(getApplicationContext().getApplicationContext(), installingReleaseMap);
            // True tells onStartLoad to skip fetching for now.
            return true;
        }
        return false;
    }

    /**
     * Redirects to main application index page from local storage location.
     *
     * @param tag variable contains information about the reason why it was called
     */
    private void redirectToLocalStorageIndexPage(String tag) {
        Log.d(TAG, "重置页面到新版本WWW" + tag);
        // Reloads the bundle CordovaConstant reports as current, not necessarily the one that
        // triggered the call.
        redirectToLocal(CordovaConstant.getInstance().getWhichWWW());
    }

    private void redirectToLocal(String whichWww) {
        // The bundle must have an entry in fileStructures, otherwise the folder lookup below
        // fails.
        PluginFilesStructure filesStructure = fileStructures.get(whichWww);
        String startingPageFragment = getStartingPage(whichWww);
        String cleanUrl = startingPageFragment;
        // The query or fragment is stripped only to test that the file exists; the full fragment
        // is kept in the URL. The path ends at the first "?" or "#": "/index.html#/p?a=1" and
        // "/index.html#/home" both become "/index.html".
        if (startingPageFragment.contains("#") || startingPageFragment.contains("?")) {
            int endPath = startingPageFragment.indexOf("?");
            int hashPos = startingPageFragment.indexOf("#");
            if (hashPos >= 0 && (endPath < 0 || hashPos < endPath)) {
                endPath = hashPos;
            }
            cleanUrl = startingPageFragment.substring(0, endPath);
        }
        // The existence check uses the path without query or fragment; nothing is posted when the
        // file is missing.
        String fullPath = Paths.get(filesStructure.getWwwFolder(), cleanUrl);
        File startPage = new File(fullPath);
        if (startPage.exists()) {
            String newUrl = Paths.get(filesStructure.getWwwFolder(), startingPageFragment);
            // The page last saved for the bundle is appended: www_ihospital reads "CURRENT_PAGE",
            // every other bundle reads "CURRENT_PAGE_NURSE", each defaulting to an empty string.
            String currentPath = whichWww.equals("www_ihospital") ? (String) SPUtils.getSp("CURRENT_PAGE", "") : (String) SPUtils.getSp("CURRENT_PAGE_NURSE", "");
            String pageUrl = FILE_PREFIX + newUrl + currentPath;
            // The full URL is saved so it is available after the reload.
            SPUtils.setSP("CURRENT_PAGE_ALL_PATH", pageUrl);
            // Each bundle's reload goes out under its own tag; any name other than www_ihospital
            // uses the nurse tag.
            if (whichWww.equals("www_ihospital")) {
                org.simple.eventbus.EventBus.getDefault().post(pageUrl,
                        "TAG_RELOAD_H5_PAGE_WWW");
            } else {
                org.simple.eventbus.EventBus.getDefault().post(pageUrl,
                        "TAG_RELOAD_H5_PAGE_WWW_NURSER");
            }
            Log.d(TAG, "Loading external page www: " + newUrl);
        }
    }

    private String getStartingPage(String whichWww) {
        // Parsed once and cached for the instance's lifetime; the same page is returned for every
        // bundle.
        if (!TextUtils.isEmpty(startingPage)) {
            return startingPage;
        }
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(getApplicationContext());
        startingPage = parser.getLaunchUrl();
        // config.xml's launch page is in the doctor's bundled www; each www has its page at the
        // same path
        startingPage = startingPage.replaceFirst("^" + UpdateH5Service.LOCAL_ASSETS_FOLDER + "www[^/]*", "");
        return startingPage;
    }

    /*事件处理方法*/
    /**
     * Called before assets installation
     *
     * @param event
     */
    @Subscribe
    public void onEvent(BeforeAssetsInstalledEvent event) {
        Log.d(TAG, "开始从assets复制www到SD卡");
    }

    /**
     * Called when assets installation complete
     *
     * @param event
     */
    @Subscribe
    public void onEvent(AssetsInstalledEvent event) {
        // Per-bundle result of the copy; a null map skips straight to the readiness check.
        Map<String, ChcpError> wwwsError = event.errorWww();
        StringBuffer errorMsg = new StringBuffer();
        boolean isAnyWwwReady = false;
        if (wwwsError != null) {
            for (String wwwName : wwwsError.keySet()) {
                ChcpError error = wwwsError.get(wwwName);
                // A successful copy marks the bundle installed for the current build, which is
                // what isPluginReadyForWork compares against.
                if (error == ChcpError.NONE) {
                    PluginInternalPreferences pluginInternalPrefs = this.pluginInternalPrefs.get(wwwName);
                    pluginInternalPrefs.setAppBuildVersion(VersionHelper.applicationVersionCode(getApplicationContext()));
                    pluginInternalPrefs.setWwwFolderInstalled(true);
                    this.pluginInternalPrefs.put(wwwName, pluginInternalPrefs);
                    fileStructures.put(wwwName, new PluginFilesStructure(getApplicationContext(), pluginInternalPrefs.getCurrentReleaseVersionName(), wwwName));
                    pluginInternalPrefsStorage.storeInPreference(wwwName, pluginInternalPrefs);
                } else {
                    // Each failure becomes one "name--description" line for the message shown if
                    // no bundle is usable.
                    errorMsg.append(wwwName).append("--").append(error.getErrorDescription()).append("\n");
                }
            }
        }

        // 只要有一个www可用即继续
        for (String wwwName : wwwNames) {
            // All bundles of the run are checked, not only those in this event, so a bundle
            // already installed before the copy also counts.
            if (isPluginReadyForWork(Objects.requireNonNull(pluginInternalPrefs.get(wwwName)), fileStructures.get(wwwName))) {
                isAnyWwwReady = true;
                break;
            }
        }
        if (isAnyWwwReady) {
            redirectToLocalStorageIndexPage("www复制成功");
            // Has no effect once isGetNewVersion has been cleared.
            fetchUpdate("www复制成功 ");
        } else {
            Log.d(TAG, errorMsg.toString());
            // The page is reloaded even on failure before the error is shown and the service
            // stops.
            redirectToLocalStorageIndexPage("www复制失败");
            SnackBarUtils.getInstance().showLongSnackBar(String.valueOf(errorMsg));
            stopSelf();
        }
    }

    /**
     * Starts true and is only ever set to false, by the ready-to-install and rollback paths.
     */
    private boolean isGetNewVersion = true;

    @Subscribe
    public void onEvent(UpdateIsReadyToInstallEvent event) {
        // Closes the download dialog through the handler's thread rather than from this event's
        // delivery thread.
        handler.sendEmptyMessage(100);
        isGetNewVersion = false;
        Map<String, ChcpError> wwwsError = event.errorWww();
        List<String> failedWwwNames = new ArrayList<>();
        List<String> successWwwNames = new ArrayList<>();
        List<String> installingReleaseWwws = new ArrayList<>();// 当前SD卡存储中没有的www包
        // Each bundle takes one of three paths: success marks the new release ready, failure with
        // a previous release rolls back, and failure without one recopies from assets.
        for (String wwwName : wwwsError.keySet()) {
            Log.d(TAG, "onEvent: 文件下载完成 准备安装-" + event.errorWww().get(wwwName).getErrorDescription());
            PluginInternalPreferences pluginPrefs = pluginInternalPrefs.get(wwwName);
            ApplicationConfig newConfig = event.newApplicationMap().get(wwwName);
            if (wwwsError.get(wwwName) == ChcpError.NONE) {
                // Recording the ready version keeps its folder among the names passed to cleanup.
                pluginPrefs.setReadyForInstallationReleaseVersionName(newConfig.getContentConfig().getReleaseVersion());
                pluginInternalPrefsStorage.storeInPreference(wwwName, pluginPrefs);
                Log.d(TAG, "Update is ready for installation www: " + newConfig.getContentConfig().getReleaseVersion());
                pluginInternalPrefs.put(wwwName, pluginPrefs);
                fileStructures.put(wwwName, new PluginFilesStructure(getApplicationContext(), pluginPrefs.getCurrentReleaseVersionName(), wwwName));
                successWwwNames.add(wwwName);
            } else if (pluginPrefs.getPreviousReleaseVersionName().length() > 0) {
                failedWwwNames.add(wwwName);
            } else {
                installingReleaseWwws.add(wwwName);
            }
        }
        // Rollbacks run first, then recopying, then installation of the successful bundles.
        if (failedWwwNames.size() > 0) {
            rollbackToPreviousRelease(failedWwwNames);
        }
        if (installingReleaseWwws.size() > 0) {
            // Only bundles that fail isPluginReadyForWork are copied; a bundle still installed for
            // this build is skipped.
            installWwwFolder(installingReleaseWwws);
        }
        if (successWwwNames.size() > 0) {
            installUpdate(successWwwNames);
        }
    }

    @Subscribe
    public void onEvent(BeforeInstallEvent event) {
        Log.d(TAG, "准备安装www文件");
    }

    /**
     * Event fired on update installation
     *
     * @param event
     */
    @Subscribe
    public void onEvent(UpdateInstalledEvent event) {
        // Per-bundle install results, paired with the new configs by bundle name.
        Map<String, ChcpError> wwwsError = event.errorWww();
        List<String> failedWwwNames = new ArrayList<>();
        for (String wwwName : wwwsError.keySet()) {
            ChcpError error = wwwsError.get(wwwName);
            Log.d(TAG, "onEvent: 开始安装文件--" + error.getErrorDescription());
            ApplicationConfig newConfig = event.newApplicationMap().get(wwwName);
            PluginInternalPreferences pluginPrefs = pluginInternalPrefs.get(wwwName);
            if (error == ChcpError.NONE) {
                // The old current release becomes the previous one, which is what a later failed
                // download rolls back to.
                pluginPrefs.setPreviousReleaseVersionName(pluginPrefs.getCurrentReleaseVersionName());
                pluginPrefs.setCurrentReleaseVersionName(newConfig.getContentConfig().getReleaseVersion());
                pluginPrefs.setReadyForInstallationReleaseVersionName("");
                Log.d(TAG, "Update is installed: " + wwwName);
            } else {
                // A failed install keeps the current release and only clears the pending version.
                pluginPrefs.setReadyForInstallationReleaseVersionName("");
                failedWwwNames.add(wwwName);
                Log.d(TAG, "Update is 重置: " + wwwName + "::" + pluginPrefs.getCurrentReleaseVersionName());
            }
            // Every bundle, failed or not, gets a fresh structure and is persisted.
            fileStructures.put(wwwName, new PluginFilesStructure(getApplicationContext(), pluginPrefs.getCurrentReleaseVersionName(), wwwName));
            pluginInternalPrefs.put(wwwName, pluginPrefs);
            pluginInternalPrefsStorage.storeInPreference(wwwName, pluginPrefs);
        }
        // At least one bundle installed: reload and clean up; if all failed, neither happens.
        if (failedWwwNames.size() < wwwsError.keySet().size()) {
            // Posted so the page redirect runs on the handler's thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    redirectToLocalStorageIndexPage("安装更新完成");
                }
            });
            cleanupFileSystemFromOldReleases();
        }

    }

    /**
     * Event that is fired on nothing to install
     *
     * @param event
     */
    @Subscribe
    public void onEvent(NothingToInstallEvent event) {
        Log.d(TAG, "Nothing to install");
    }

    private void cleanupFileSystemFromOldReleases() {
        List<String> releaseVersionsName = new ArrayList<>();
        // Three names per bundle (current, ready, previous), possibly empty, so the list is
        // non-empty whenever there is any bundle.
        for (String wwwName : wwwNames) {
            releaseVersionsName.add(Objects.requireNonNull(pluginInternalPrefs.get(wwwName)).getCurrentReleaseVersionName());
            releaseVersionsName.add(Objects.requireNonNull(pluginInternalPrefs.get(wwwName)).getReadyForInstallationReleaseVersionName());
            releaseVersionsName.add(Objects.requireNonNull(pluginInternalPrefs.get(wwwName)).getPreviousReleaseVersionName());
        }
        if (releaseVersionsName.size() > 0) {
            CleanUpHelper.removeReleaseFolders(getApplicationContext(), releaseVersionsName, wwwNames);
        }
        Log.d(TAG, "cleanupFileSystemFromOldReleases: 删除无用文件完成");
    }

    private void rollbackToPreviousRelease(List<String> failedWwwNames) {
        Log.d(TAG, "rollbackToPreviousRelease: 回归到上一个版本");
        // A rollback also blocks further update requests for this instance.
        isGetNewVersion = false;
        for (String wwwName : failedWwwNames) {
            PluginInternalPreferences pluginInternalPreferences = pluginInternalPrefs.get(wwwName);
            PluginFilesStructure fileStructure = fileStructures.get(wwwName);
            if (pluginInternalPreferences == null || fileStructure == null) {
                continue;
            }
            // rollback release
            pluginInternalPreferences.setCurrentReleaseVersionName(pluginInternalPreferences.getPreviousReleaseVersionName());
            // clean up release versions
            pluginInternalPreferences.setPreviousReleaseVersionName("");
            pluginInternalPreferences.setReadyForInstallationReleaseVersionName("");
            // save preferences
            fileStructure.switchToRelease(pluginInternalPreferences.getCurrentReleaseVersionName());
            pluginInternalPrefsStorage.storeInPreference(wwwName, pluginInternalPreferences);
            this.pluginInternalPrefs.put(wwwName, pluginInternalPreferences);
            fileStructures.put(wwwName, new PluginFilesStructure(getApplicationContext(), pluginInternalPreferences.getCurrentReleaseVersionName(), wwwName));
            // Runs once per rolled-back bundle, inside the loop.
            redirectToLocalStorageIndexPage("回滚完成");
        }
    }

    /**
     * Event fire after update info loading
     *
     * @param event
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final UpdateInfoEvent event) {
        Map<String, ChcpError> wwwsError = event.errorWww();
        StringBuffer errorMsg = new StringBuffer();
        String loadUpdateType = event.getUpdateType();
        int num = 0;
        int nothingToUpdateNum = 0;
        String description = "";
        for (String wwwName : wwwsError.keySet()) {
            ChcpError error = wwwsError.get(wwwName);
            Log.d(TAG, "onEvent: " + wwwName + "--chcp提示:" + error.getErrorDescription());
            if (error == null) {
                continue;
            }
            errorMsg.append(error.getErrorDescription()).append("\n");
            // Example: two bundles with diffs of 3 added plus 2 changed and 1 changed give
            // downloadTotalNum 6 and a description "1. first\n2. second\n".
            if (error == ChcpError.UPDATE_INFO_MANIFEST_DIFF_WWW) {
                ManifestDiff manifestDiffWww = event.manifestDiffWww().get(wwwName);
                ApplicationConfig newApplicationConfig = event.newApplicationMap().get(wwwName);
                if (manifestDiffWww != null && !manifestDiffWww.isEmpty()) {
                    downloadTotalNum = downloadTotalNum + manifestDiffWww.addedFiles().size() + manifestDiffWww.changedFiles().size();
                    Log.d(TAG, "有更新 manifestDiffWww :" + manifestDiffWww.toString());
                }
                Log.d(TAG, "www文件更新个数：" + downloadTotalNum);
                // A missing config or the literal text "null" gives an empty description entry.
                String wwwDescription = newApplicationConfig == null || newApplicationConfig.getContentConfig().getDescription().equals("null") ? "" : newApplicationConfig.getContentConfig().getDescription();
                num++;
                description += num + ". " + wwwDescription + "\n";
            } else if (error == ChcpError.NOTHING_TO_UPDATE_WWW) {
                nothingToUpdateNum++;
            }
        }
        int laterNum;
        //处理不同的更新类型， 包括不更新
        if (nothingToUpdateNum >= wwwsError.keySet().size()) {
            Log.d(TAG, "没有可用更新");
            stopSelf();
            return;
        }
        // No files to fetch despite a pending update, for example only errors or empty diffs, is
        // reported as a failure.
        if (downloadTotalNum <= 0) {
            redirectToLocalStorageIndexPage("更新异常");
            SnackBarUtils.getInstance().showLongSnackBar("更新存在异常:" + String.valueOf(errorMsg));
            stopSelf();
            return;
        }
        // Update type "1" maps to 0 and "3" to 1, both asking the user first; "2" and any other
        // value download at once with no dialogs.
        switch (loadUpdateType) {
            case "1":
                laterNum = 0;
                break;
            case "2":
                laterNum = 2;
                break;
            case "3":
                laterNum = 1;
                break;
            default:
                laterNum = -1;
        }
        if (laterNum == 0 || laterNum == 1) {
            // The dialog is attached to the topmost activity.
            updateNoticeDialog = new UpdateNoticeDialog(ActivityManager.instance().top(), description, new DialogBtnListener() {
                @Override
                public void btnCancel() {
                    // Declining reloads the current local page and ends the service.
                    updateNoticeDialog.dismiss();
                    redirectToLocalStorageIndexPage("拒绝更新");
                    stopSelf();
                }

                @Override
                public void btnSubmit() {
                    updateNoticeDialog.dismiss();
                    // The progress dialog must exist before downloading, because
                    // SingleFileDownloadEvent only updates progress when it does.
                    dialog = new DownloadDialog(ActivityManager.instance().top(), null);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    // Downloads every bundle's diff from the event's configs into the current file
                    // structures.
                    UpdatesLoader.downloadUpdate(fileStructures, event.newApplicationMap(), event.manifestDiffWww());
                }
            }, "");
            updateNoticeDialog.show();
        } else {
            // Silent path: no progress dialog is created, so per-file events change nothing here.
            UpdatesLoader.downloadUpdate(fileStructures, event.newApplicationMap(), event.manifestDiffWww());
        }

    }

    /**
     * Called by the handler's message 100 and annotated for the "TAG_DISMISS_DIALOG" tag of the
     * second event bus; the argument is not read.
     */
    @Subscriber(tag = "TAG_DISMISS_DIALOG")
    private void hideDownload(String needReboot) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SingleFileDownloadEvent event) {
        if (dialog != null) {
            // Progress is set with the count before incrementing: with 6 files the sixth event
            // shows 5 of 6, then the counter reaches 6, both counters reset to 0 and the dialog
            // closes.
            dialog.setProgress(downloadNum++, downloadTotalNum);
            if (downloadNum >= downloadTotalNum) {
                downloadNum = 0;
                downloadTotalNum = 0;
                dialog.dismiss();
            }
        }
    }
}
