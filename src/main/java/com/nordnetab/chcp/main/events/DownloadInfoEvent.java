package com.nordnetab.chcp.main.events;

import android.text.TextUtils;

import com.nordnetab.chcp.main.config.ApplicationConfig;
import com.nordnetab.chcp.main.model.ChcpError;
import com.nordnetab.chcp.main.model.ManifestDiff;

import java.util.HashMap;
import java.util.Map;

/**
 * Event carrying download info data.
 */
public class DownloadInfoEvent extends WorkerEvent {

    // name of the event
    public static final String EVENT_NAME = "chcp_updateInfo";

    /**
     * Data keys in the shared data() map. UpdateInfoEvent uses the same event name and the same
     * key strings.
     */
    private static final String MANIFEST_DIFF_WWW = "manifest_diff_www";
    private static final String MANIFEST_DIFF_WWW_NURSE = "manifest_diff_www_nurse";
    private static final String UPDATE_TYPE = "update_type";

    /**
     * Each diff is stored only when it is non-null, so its accessor returns null when none was
     * passed. A non-null config must have a non-null content config and update type, or this
     * throws.
     */
    public DownloadInfoEvent(ChcpError error, ChcpError errorNurse, ApplicationConfig config, ManifestDiff appDiff, ApplicationConfig confignurse, ManifestDiff appDiffNurse) {
        super(EVENT_NAME, new HashMap<String, ChcpError>());
        if (error != null) {
            errorWww().put(MANIFEST_DIFF_WWW, error);
        }
        if (errorNurse != null) {
            errorWww().put(MANIFEST_DIFF_WWW_NURSE, errorNurse);
        }
        if (appDiff != null) {
            data().put(MANIFEST_DIFF_WWW, appDiff);
        }

        if (appDiffNurse != null) {
            data().put(MANIFEST_DIFF_WWW_NURSE, appDiffNurse);
        }

        String updateType = "1";
        // The main config is checked first. The nurse config decides only when the main one is
        // null or not type "1". Any other case, including both configs being null, gives "2".
        if (config != null && config.getContentConfig().getUpdateType().equalsIgnoreCase("1")) {
            updateType = "1";
        } else if (confignurse != null && confignurse.getContentConfig().getUpdateType().equalsIgnoreCase("1")) {
            updateType = "1";
        } else {
            updateType = "2";
        }
        if (!TextUtils.isEmpty(updateType)) {
            data().put(UPDATE_TYPE, updateType);
        }
    }

    /**
     * Information about the difference between old and new assets manifest files.
     *
     * @return manifest diff or null
     */
    @SuppressWarnings("unchecked")
    public ManifestDiff manifestDiffWww() {
        Map<String, Object> data = data();
        // A missing key means no diff was passed in. The cast holds because only a ManifestDiff is
        // ever put under this key.
        if (!data.containsKey(MANIFEST_DIFF_WWW)) return null;

        return (ManifestDiff) data.get(MANIFEST_DIFF_WWW);
    }

    /**
     * Information about the difference between old and new assets manifest files.
     *
     * @return manifest diff or null
     */
    @SuppressWarnings("unchecked")
    public ManifestDiff manifestDiffWwwNurse() {
        Map<String, Object> data = data();
        if (!data.containsKey(MANIFEST_DIFF_WWW_NURSE)) return null;

        return (ManifestDiff) data.get(MANIFEST_DIFF_WWW_NURSE);
    }

    /**
     * Update type derived from the new application configs.
     *
     * @return update type or null
     */
    @SuppressWarnings("unchecked")
    public String getUpdateType() {
        Map<String, Object> data = data();
        // Not null for events built here, because the constructor always stores a type.
        if (!data.containsKey(UPDATE_TYPE)) return null;

        return (String) data.get(UPDATE_TYPE);
    }
}
