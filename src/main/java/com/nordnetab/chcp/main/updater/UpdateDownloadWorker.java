/*
 * For every www folder named in the new configs, downloads the diff's added and changed files from
 * the content URL into files/chcp/{www}/{newRelease}/update, checks each against its manifest MD5,
 * and then writes the new chcp.json there. run fills one result per folder and builds an
 * UpdateIsReadyToInstallEvent, which result() returns; result() is null until run has finished.
 * The three maps come from the caller, are keyed by www name, and only names in newConfigs are
 * processed.
 */
package com.nordnetab.chcp.main.updater;

import android.text.TextUtils;
import android.util.Log;

import com.nordnetab.chcp.main.config.ApplicationConfig;
import com.nordnetab.chcp.main.events.SingleFileDownloadEvent;
import com.nordnetab.chcp.main.events.UpdateIsReadyToInstallEvent;
import com.nordnetab.chcp.main.events.WorkerEvent;
import com.nordnetab.chcp.main.model.ChcpError;
import com.nordnetab.chcp.main.model.ManifestDiff;
import com.nordnetab.chcp.main.model.ManifestFile;
import com.nordnetab.chcp.main.model.PluginFilesStructure;
import com.nordnetab.chcp.main.storage.ApplicationConfigStorage;
import com.nordnetab.chcp.main.utils.FilesUtility;
import com.nordnetab.chcp.main.utils.Paths;
import com.solriza.sdey.tools.xutils.XUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Downloads the added and changed files of each new release into the release's download folder,
 * checks each against the manifest hash and stores the new chcp.json beside them. One
 * SingleFileDownloadEvent is posted per file tried, so the progress dialog can count.
 */
class UpdateDownloadWorker implements WorkerTask {

    private static final String TAG = "CareateHotCodePush";

    /**
     * Used only for its Context and to read the running release's chcp.json when the new config
     * has no content URL.
     */
    private final Map<String, PluginFilesStructure> currentReleases;
    private final Map<String, ApplicationConfig> newConfigs;
    private final Map<String, ManifestDiff> diffs;
    private WorkerEvent resultEvent;

    UpdateDownloadWorker(Map<String, PluginFilesStructure> currentReleases, Map<String, ApplicationConfig> newConfigs,
                         Map<String, ManifestDiff> diffs) {
        this.currentReleases = currentReleases;
        this.newConfigs = newConfigs;
        this.diffs = diffs;
    }

    @Override
    public void run() {
        Map<String, ChcpError> errors = new HashMap<>();
        ApplicationConfigStorage configStorage = new ApplicationConfigStorage();
        // A folder missing from any of the three maps gets FAILED_TO_DOWNLOAD_UPDATE_FILES without
        // touching the disk.
        for (String wwwName : newConfigs.keySet()) {
            ApplicationConfig newConfig = newConfigs.get(wwwName);
            PluginFilesStructure current = currentReleases.get(wwwName);
            ManifestDiff diff = diffs == null ? null : diffs.get(wwwName);
            if (newConfig == null || current == null || diff == null) {
                errors.put(wwwName, ChcpError.FAILED_TO_DOWNLOAD_UPDATE_FILES);
                continue;
            }
            PluginFilesStructure newRelease = new PluginFilesStructure(current.getContext(),
                    newConfig.getContentConfig().getReleaseVersion(), wwwName);
            String contentUrl = newConfig.getContentConfig().getContentUrl();
            // An empty content_url falls back to the running release's one; if that is empty too,
            // the folder fails without downloading any file.
            if (TextUtils.isEmpty(contentUrl)) {
                ApplicationConfig oldConfig = configStorage.loadFromFolder(current.getWwwFolder());
                contentUrl = oldConfig == null ? "" : oldConfig.getContentConfig().getContentUrl();
            }
            String downloadFolder = newRelease.getDownloadFolder();
            // Clearing first drops files left by an earlier partial attempt of the same release,
            // so everything checked below was fetched in this run.
            FilesUtility.delete(downloadFolder);
            FilesUtility.ensureDirectoryExists(downloadFolder);
            ChcpError error = TextUtils.isEmpty(contentUrl) ? ChcpError.FAILED_TO_DOWNLOAD_UPDATE_FILES : ChcpError.NONE;
            // After the first failure no further file is downloaded, but an event is still posted
            // for each file. For example, with 5 files where the third fails, download runs 3
            // times and 5 events are posted, so the progress count still reaches its total.
            for (ManifestFile file : diff.getUpdateFiles()) {
                if (error == ChcpError.NONE) {
                    error = download(contentUrl, file, downloadFolder);
                }
                EventBus.getDefault().post(new SingleFileDownloadEvent());
            }
            // The config is written only after every file has passed, so its presence in the
            // download folder marks a complete download, and UpdatesInstaller looks for it there.
            if (error == ChcpError.NONE && !configStorage.storeInFolder(newConfig, downloadFolder)) {
                error = ChcpError.FAILED_TO_DOWNLOAD_UPDATE_FILES;
            }
            if (error != ChcpError.NONE) {
                // A failure removes the whole new release folder, not only its download folder.
                FilesUtility.delete(newRelease.getContentFolder());
            }
            Log.d(TAG, "download " + wwwName + ": " + error.getErrorDescription());
            errors.put(wwwName, error);
        }
        // The event carries every new config, including those of failed folders; the error map
        // says which folders succeeded.
        resultEvent = new UpdateIsReadyToInstallEvent(errors, newConfigs);
    }

    private ChcpError download(String contentUrl, ManifestFile file, String downloadFolder) {
        File target = new File(Paths.get(downloadFolder, file.name));
        // The manifest name comes from the server, so it is checked before any directory is made
        // or request sent.
        if (!isInside(downloadFolder, target)) {
            return ChcpError.FAILED_TO_DOWNLOAD_UPDATE_FILES;
        }
        try {
            FilesUtility.ensureDirectoryExists(target.getParent());
            // The file's URL is the content URL joined with its manifest name.
            XUtil.downLoadFileSyncNoToken(Paths.get(contentUrl, file.name), target.getAbsolutePath());
            // A call that returns without creating the file counts as a failure.
            if (!target.exists()) {
                return ChcpError.FAILED_TO_DOWNLOAD_UPDATE_FILES;
            }
            // An empty manifest hash skips the check, and the comparison ignores case, so hex in
            // either case matches.
            if (!TextUtils.isEmpty(file.hash) && !file.hash.equalsIgnoreCase(FilesUtility.md5(target))) {
                return ChcpError.DOWNLOADED_FILE_HASH_MISMATCH;
            }
            return ChcpError.NONE;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return ChcpError.FAILED_TO_DOWNLOAD_UPDATE_FILES;
        }
    }

    /** A manifest name must stay inside the folder ("../" names are refused). */
    static boolean isInside(String folder, File file) {
        try {
            // Canonical paths resolve ".." first. With folder /a/update, the name "../www/x"
            // resolves to /a/www/x, which does not start with "/a/update/". The added separator
            // also stops a sibling such as /a/update2/x from passing, and it makes the folder
            // itself fail.
            String base = new File(folder).getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (java.io.IOException e) {
            // A path that cannot be made canonical is refused.
            return false;
        }
    }

    @Override
    public WorkerEvent result() {
        return resultEvent;
    }
}
