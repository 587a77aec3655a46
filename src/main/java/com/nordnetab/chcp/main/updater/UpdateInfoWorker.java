/*
 * Checks, for each key in the request's header map, whether the server offers newer web content.
 * init() first loads each key's locally stored config from its www folder. run() then posts that
 * key's headers, plus its current release version, to the config URL, parses the returned config,
 * and compares release versions and then content manifests. A key whose manifest differs records a
 * diff and its new config; a key with an equal manifest has the new config stored locally at once.
 * Every key ends with one ChcpError status, and the status map, the new configs and the diffs go
 * into an UpdateInfoEvent that result() returns.
 */
package com.nordnetab.chcp.main.updater;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nordnetab.chcp.main.config.ApplicationConfig;
import com.nordnetab.chcp.main.config.ContentConfig;
import com.nordnetab.chcp.main.config.ContentManifest;
import com.nordnetab.chcp.main.events.UpdateInfoEvent;
import com.nordnetab.chcp.main.events.WorkerEvent;
import com.nordnetab.chcp.main.model.ChcpError;
import com.nordnetab.chcp.main.model.ManifestDiff;
import com.nordnetab.chcp.main.model.PluginFilesStructure;
import com.nordnetab.chcp.main.storage.ApplicationConfigStorage;
import com.nordnetab.chcp.main.storage.IObjectFileStorage;
import com.solriza.sdey.tools.xutils.XUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class UpdateInfoWorker implements WorkerTask {

    private final String applicationConfigUrl;
    private final Map<String, PluginFilesStructure> filesStructures;
    private final Map<String, Map<String, String>> requestHeaders;

    private Context mContext;

    /**
     * Set only at the end of run(), so result() gives null before then.
     */
    private WorkerEvent resultEvent;

    /**
     * init() fills in NONE or a missing-local-config error for each key; run() overwrites the
     * entry for every key it processes.
     */
    private Map<String, ChcpError> chcpErrorMap;

    private IObjectFileStorage<ApplicationConfig> appConfigStorages;
    /**
     * Holds only the keys whose local config loaded.
     */
    private Map<String, ApplicationConfig> oldAppConfigs;
    private Map<String, ManifestDiff> mDiffMap;

    /**
     * Gets a config only for keys with a non-empty manifest diff, so its keys match those of
     * mDiffMap.
     */
    private Map<String, ApplicationConfig> mNewAppConfigs;

    UpdateInfoWorker(UpdateInfoRequest updateRequest) {
        this.applicationConfigUrl = updateRequest.getConfigURL();
        this.filesStructures = updateRequest.getCurrentReleaseFileStructureWww();
        this.requestHeaders = updateRequest.getRequestHeadersWww();
        this.mContext = updateRequest.getContext();
    }

    @Override
    public void run() {
        Log.d("Careate", "开始请求更新信息");
        // init() always returns true, so this loop always runs.
        if (init()) {
            for (String key : requestHeaders.keySet()) {
                ChcpError errorWww = ChcpError.NONE;
                JSONObject jsonObjectWww = null;
                Map<String, String> requestHeaderWww = requestHeaders.get(key);
                // Skipping a key with no local config keeps the error set by init(); the steps
                // below read oldAppConfigs.get(key) and need that entry.
                if (requestHeaderWww != null && !oldAppConfigs.containsKey(key)) {
                    // no local config: keep the error recorded by init()
                    continue;
                }
                if (requestHeaderWww != null) {
                    // This puts the entry into the header map held by the request, so it is still
                    // there after run() returns.
                    requestHeaderWww.put("CurrentVersion", oldAppConfigs.get(key).getContentConfig().getReleaseVersion());
                    // Any failure of the post is only printed; jsonObjectWww stays null and the
                    // key gets FAILED_TO_GET_WWW_INFO_WWW.
                    try {
                        jsonObjectWww = XUtil.postSyncNoToken(applicationConfigUrl, requestHeaderWww);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    Log.i("jdy", "jsonObjectWww " + jsonObjectWww);
                    // optString gives an empty string when errorcode is absent, so a reply without
                    // the code counts as a failure.
                    if (jsonObjectWww != null && jsonObjectWww.optString("errorcode").equals("00000000")) {

                        ApplicationConfig config = ApplicationConfig.fromJson(jsonObjectWww.optString("data"));
                        if (config == null) {
                            errorWww = ChcpError.NEW_APPLICATION_CONFIG_IS_INVALID;
                        } else {
                            ContentConfig contentConfig = config.getContentConfig();
                            if (contentConfig == null || TextUtils.isEmpty(contentConfig.getReleaseVersion())) {
                                errorWww = ChcpError.NEW_APPLICATION_CONFIG_IS_INVALID;
                            } else {
                                // Equal release versions end the check without comparing
                                // manifests; for example, local "1.2" and server "1.2" give
                                // NOTHING_TO_UPDATE_WWW.
                                if (contentConfig.getReleaseVersion().equals(oldAppConfigs.get(key).getContentConfig().getReleaseVersion())) {
                                    errorWww = ChcpError.NOTHING_TO_UPDATE_WWW;
                                } else {
                                    // The comparison ignores case, so a manifest string of "NULL"
                                    // is also treated as invalid.
                                    if (config.getContentConfig().getManifest().equalsIgnoreCase("null")) {
                                        errorWww = ChcpError.NEW_APPLICATION_CONFIG_IS_INVALID;
                                    } else {
                                        ContentManifest newManifest = ContentManifest.fromJson(config.getContentConfig().getManifest());
                                        ContentManifest oldManifest = ContentManifest.fromJson(oldAppConfigs.get(key).getContentConfig().getManifest());
                                        ManifestDiff mManifestDiff = oldManifest.calculateDifference(newManifest);
                                        if (mManifestDiff.isEmpty()) {
                                            // The version changed but no files differ, so the new
                                            // config is saved; on the next check the release
                                            // versions then match, and no diff is recorded.
                                            appConfigStorages.storeInFolder(config, filesStructures.get(key).getWwwFolder());
                                            errorWww = ChcpError.NOTHING_TO_UPDATE_WWW;
                                        } else {
                                            // Only this branch adds to mDiffMap and
                                            // mNewAppConfigs.
                                            errorWww = ChcpError.UPDATE_INFO_MANIFEST_DIFF_WWW;
                                            mDiffMap.put(key, mManifestDiff);
                                            mNewAppConfigs.put(key, config);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        errorWww = ChcpError.FAILED_TO_GET_WWW_INFO_WWW;
                    }
                } else {
                    // A key mapped to a null header map gets this status.
                    errorWww = ChcpError.REQUEST_CONTENT_IS_NULL;
                }
                chcpErrorMap.put(key, errorWww);
            }
            // The event is built even if every key failed; UpdateInfoEvent picks the update type
            // from mNewAppConfigs only, giving "2" when it is empty.
            setUpdateResult(chcpErrorMap, mNewAppConfigs, mDiffMap);

        }
    }

    /**
     * Makes fresh maps and storage on each call, so results from an earlier run() are not carried
     * over.
     */
    private boolean init() {
        appConfigStorages = new ApplicationConfigStorage();
        chcpErrorMap = new HashMap<>();
        mDiffMap = new HashMap<>();
        oldAppConfigs = new HashMap<>();
        mNewAppConfigs = new HashMap<>();

        for (String key : requestHeaders.keySet()) {

            ChcpError errorWww = ChcpError.NONE;

            ApplicationConfig oldAppConfigWww = appConfigStorages.loadFromFolder(filesStructures.get(key).getWwwFolder());
            if (oldAppConfigWww == null) {
                errorWww = ChcpError.LOCAL_VERSION_OF_APPLICATION_CONFIG_NOT_FOUND_WWW;
            } else {
                oldAppConfigs.put(key, oldAppConfigWww);
            }
            chcpErrorMap.put(key, errorWww);
        }
        return true;
    }

    private void setUpdateResult(Map<String, ChcpError> errorMap, Map<String, ApplicationConfig> appConfigMap, Map<String, ManifestDiff> appDiffMap) {
        resultEvent = new UpdateInfoEvent(errorMap, appConfigMap, appDiffMap);
    }

    @Override
    public WorkerEvent result() {
        return resultEvent;
    }
}
