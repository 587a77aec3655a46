package com.nordnetab.chcp.main.events;

import android.text.TextUtils;

import com.nordnetab.chcp.main.config.ApplicationConfig;
import com.nordnetab.chcp.main.model.ChcpError;
import com.nordnetab.chcp.main.model.ManifestDiff;

import java.util.Map;

/**
 * Event for {@link com.nordnetab.chcp.main.updater.UpdateInfoWorker} data.
 */
public class UpdateInfoEvent extends WorkerEvent {

    // name of the event
    public static final String EVENT_NAME = "chcp_updateInfo";

    /**
     * Here MANIFEST_DIFF_WWW holds a map of diffs keyed like the config map, not a single
     * ManifestDiff.
     */
    private static final String MANIFEST_DIFF_WWW = "manifest_diff_www";
    private static final String MANIFEST_DIFF_WWW_NURSE = "manifest_diff_www_nurse";
    private static final String UPDATE_TYPE = "update_type";

    /**
     * mApplicationsConfigMap must be non-null. Each non-null config needs a non-null content
     * config and update type. The diff map is stored only when it is non-null.
     */
    public UpdateInfoEvent(Map<String, ChcpError> errorMap, Map<String, ApplicationConfig> mApplicationsConfigMap, Map<String, ManifestDiff> appDiffMap) {
        super(EVENT_NAME, errorMap, mApplicationsConfigMap);
        if (appDiffMap != null) {
            data().put(MANIFEST_DIFF_WWW, appDiffMap);
        }
        // the first config of type "1" or "3" decides; otherwise "2"
        String updateType = "2";
        // Which key decides depends on the map's iteration order. An empty map leaves the type at
        // "2".
        for (String key : mApplicationsConfigMap.keySet()) {
            ApplicationConfig config = mApplicationsConfigMap.get(key);
            if (config != null && config.getContentConfig().getUpdateType().equals("1")) {
                updateType = "1";
                break;
            } else if (config != null && config.getContentConfig().getUpdateType().equals("3")) {
                updateType = "3";
                break;
            }
        }
        if (!TextUtils.isEmpty(updateType)) {
            data().put(UPDATE_TYPE, updateType);
        }
    }

    /**
     * Information about the difference between old and new assets manifest files.
     *
     * @return map of manifest diffs or null
     */
    @SuppressWarnings("unchecked")
    public Map<String, ManifestDiff> manifestDiffWww() {
        Map<String, Object> data = data();
        if (!data.containsKey(MANIFEST_DIFF_WWW)) return null;

        // This unchecked cast holds because the constructor stores only a Map<String,
        // ManifestDiff> under this key.
        return (Map<String, ManifestDiff>) data.get(MANIFEST_DIFF_WWW);
    }

    /**
     * Update type derived from the new application configs.
     *
     * @return update type or null
     */
    @SuppressWarnings("unchecked")
    public String getUpdateType() {
        Map<String, Object> data = data();
        if (!data.containsKey(UPDATE_TYPE)) return null;

        return (String) data.get(UPDATE_TYPE);
    }
}
