/*
 * Runs on WorkQueue off the caller's thread. For each given www name it reads the stored state,
 * finds the release waiting to be installed, loads that release's config from its download folder,
 * and has installRelease build the new www folder from the running one. installRelease recomputes
 * the diff from the two configs' manifests, copies the running folder, removes dropped files, lays
 * the downloaded files over it and stores the new config last. Results per folder, and the configs
 * that could be loaded, go out in one UpdateInstalledEvent after the BeforeInstallEvent.
 */
package com.nordnetab.chcp.main.updater;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nordnetab.chcp.main.config.ApplicationConfig;
import com.nordnetab.chcp.main.config.ContentManifest;
import com.nordnetab.chcp.main.config.PluginInternalPreferences;
import com.nordnetab.chcp.main.events.BeforeInstallEvent;
import com.nordnetab.chcp.main.events.NothingToInstallEvent;
import com.nordnetab.chcp.main.events.UpdateInstalledEvent;
import com.nordnetab.chcp.main.model.ChcpError;
import com.nordnetab.chcp.main.model.ManifestDiff;
import com.nordnetab.chcp.main.model.ManifestFile;
import com.nordnetab.chcp.main.model.PluginFilesStructure;
import com.nordnetab.chcp.main.storage.ApplicationConfigStorage;
import com.nordnetab.chcp.main.storage.PluginInternalPreferencesStorage;
import com.nordnetab.chcp.main.utils.FilesUtility;
import com.nordnetab.chcp.main.utils.Paths;
import com.nordnetab.chcp.main.utils.WorkQueue;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Installs the downloaded release of each www folder (its ready-for-installation release): the
 * running www folder is copied into the new release, files the new manifest dropped are removed
 * and the downloaded files laid over it. A failed install removes the half-built release; the
 * running one is never touched. Posts BeforeInstallEvent, then UpdateInstalledEvent (or
 * NothingToInstallEvent when no folder had a release waiting).
 */
public class UpdatesInstaller {

    private static final String TAG = "CareateHotCodePush";

    private UpdatesInstaller() {
    }

    public static void install(final Context context, final List<String> wwwNames) {
        WorkQueue.execute(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new BeforeInstallEvent());
                Map<String, ChcpError> errors = new HashMap<>();
                Map<String, ApplicationConfig> configs = new HashMap<>();
                boolean anythingToInstall = false;
                PluginInternalPreferencesStorage storage = new PluginInternalPreferencesStorage(context);
                // The loop walks a copy taken when the task starts, so changes the caller makes to
                // the list afterwards do not affect it.
                for (String wwwName : new ArrayList<>(wwwNames)) {
                    PluginInternalPreferences preferences = storage.loadFromPreference(wwwName);
                    // This covers no stored state as well as an empty ready name.
                    if (preferences == null || TextUtils.isEmpty(preferences.getReadyForInstallationReleaseVersionName())) {
                        errors.put(wwwName, ChcpError.NOTHING_TO_INSTALL);
                        continue;
                    }
                    // Set before the install is tried, so a folder with a waiting name produces an
                    // UpdateInstalledEvent even if its install then fails.
                    anythingToInstall = true;
                    PluginFilesStructure current = new PluginFilesStructure(context, preferences.getCurrentReleaseVersionName(), wwwName);
                    PluginFilesStructure ready = new PluginFilesStructure(context, preferences.getReadyForInstallationReleaseVersionName(), wwwName);
                    // The config exists only after a complete download, because
                    // UpdateDownloadWorker writes it last.
                    ApplicationConfig newConfig = new ApplicationConfigStorage().loadFromFolder(ready.getDownloadFolder());
                    // A waiting name without a downloaded config is reported as NOTHING_TO_INSTALL
                    // inside the UpdateInstalledEvent, not as a NothingToInstallEvent.
                    ChcpError error = newConfig == null ? ChcpError.NOTHING_TO_INSTALL : installRelease(current, ready, newConfig);
                    // A config is passed on whenever it loaded, even if its install failed.
                    if (newConfig != null) {
                        configs.put(wwwName, newConfig);
                    }
                    Log.d(TAG, "install " + wwwName + ": " + error.getErrorDescription());
                    errors.put(wwwName, error);
                }
                // Reached only when no folder had a waiting name; the per-folder
                // NOTHING_TO_INSTALL results are then dropped.
                if (!anythingToInstall) {
                    EventBus.getDefault().post(new NothingToInstallEvent());
                    return;
                }
                EventBus.getDefault().post(new UpdateInstalledEvent(errors, configs));
            }
        });
    }

    /**
     * Builds the ready release's www folder from the running one and the downloaded files.
     */
    static ChcpError installRelease(PluginFilesStructure current, PluginFilesStructure ready, ApplicationConfig newConfig) {
        ApplicationConfigStorage configStorage = new ApplicationConfigStorage();
        String currentWww = current.getWwwFolder();
        String newWww = ready.getWwwFolder();
        String downloadFolder = ready.getDownloadFolder();
        // The running release's config is needed for the old manifest.
        ApplicationConfig oldConfig = configStorage.loadFromFolder(currentWww);
        // Installing into the running folder would have it deleted on the first step below. For
        // example, current and ready both "1.0.0" give the same path and fail here before any file
        // changes.
        if (oldConfig == null || newWww == null || newWww.equals(currentWww)) {
            return ChcpError.FAILED_TO_INSTALL_UPDATE;
        }
        // A manifest that cannot be parsed counts as an empty list. With an unreadable old
        // manifest, every new file becomes "added" and must be in the download folder, otherwise
        // the install fails below.
        ManifestDiff diff = ContentManifest.fromJson(oldConfig.getContentConfig().getManifest())
                .calculateDifference(ContentManifest.fromJson(newConfig.getContentConfig().getManifest()));
        try {
            // Clears what an earlier failed attempt may have left.
            FilesUtility.delete(newWww);
            FilesUtility.copy(new File(currentWww), new File(newWww));
            for (ManifestFile file : diff.deletedFiles()) {
                File deleted = new File(Paths.get(newWww, file.name));
                // Deleted names that point outside the new folder are skipped.
                if (UpdateDownloadWorker.isInside(newWww, deleted)) {
                    FilesUtility.delete(deleted);
                }
            }
            for (ManifestFile file : diff.getUpdateFiles()) {
                File downloaded = new File(Paths.get(downloadFolder, file.name));
                // A diff that lists a file the download step did not fetch aborts the install,
                // because copying the rest would leave a mixed release.
                if (!downloaded.exists()) {
                    throw new IOException("missing downloaded file " + file.name);
                }
                FilesUtility.copy(downloaded, new File(Paths.get(newWww, file.name)));
            }
            // The config is written last, so a new www folder holding a chcp.json has had every
            // file step succeed.
            if (!configStorage.storeInFolder(newConfig, newWww)) {
                throw new IOException("can't store the new config");
            }
            // The download folder is removed only on success, leaving just the www folder in the
            // ready release.
            FilesUtility.delete(downloadFolder);
            return ChcpError.NONE;
        } catch (IOException e) {
            e.printStackTrace();
            // This removes the whole ready release, downloaded files included, so the download
            // must be repeated; the check above guarantees this folder is not the running release.
            FilesUtility.delete(ready.getContentFolder());
            return ChcpError.FAILED_TO_INSTALL_UPDATE;
        }
    }
}
