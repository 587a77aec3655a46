package com.nordnetab.chcp.main.updater;

import android.util.Log;

import com.nordnetab.chcp.main.config.ApplicationConfig;
import com.nordnetab.chcp.main.model.ManifestDiff;
import com.nordnetab.chcp.main.model.PluginFilesStructure;
import com.nordnetab.chcp.main.utils.WorkQueue;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Starts the network steps of the hot update on the background queue and posts their result on
 * EventBus: UpdateInfoEvent after asking the server, UpdateIsReadyToInstallEvent after
 * downloading.
 */
public class UpdatesLoader {

    private static final String TAG = "CareateHotCodePush";

    private UpdatesLoader() {
    }

    /** Asks the update server for the newest config of each www folder in the request. */
    public static void requestUpdateInfo(UpdateInfoRequest request) {
        execute(new UpdateInfoWorker(request));
    }

    /**
     * Downloads the added and changed files of each www folder that has a new config.
     *
     * @param currentReleases the running release of each www folder
     * @param newConfigs      the new config of each www folder to update
     * @param diffs           the files that differ, per www folder
     */
    public static void downloadUpdate(Map<String, PluginFilesStructure> currentReleases,
                                      Map<String, ApplicationConfig> newConfigs,
                                      Map<String, ManifestDiff> diffs) {
        execute(new UpdateDownloadWorker(currentReleases, newConfigs, diffs));
    }

    private static void execute(final WorkerTask task) {
        WorkQueue.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    Log.e(TAG, "hot update step failed", e);
                }
                if (task.result() != null) {
                    EventBus.getDefault().post(task.result());
                }
            }
        });
    }
}
