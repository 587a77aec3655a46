package com.nordnetab.chcp.main.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.nordnetab.chcp.main.events.AssetsInstalledEvent;
import com.nordnetab.chcp.main.events.BeforeAssetsInstalledEvent;
import com.nordnetab.chcp.main.model.ChcpError;
import com.nordnetab.chcp.main.model.PluginFilesStructure;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Copies the web apps bundled in the APK (assets/{www}) into the www folder of their release in
 * the app's files dir, on the background queue. Posts BeforeAssetsInstalledEvent, then, on the
 * main thread, AssetsInstalledEvent with the result per www folder.
 */
public class AssetsHelper {

    private static final String TAG = "CareateHotCodePush";

    private AssetsHelper() {
    }

    /**
     * @param releases the release to fill for each www folder (the key is the assets folder)
     */
    public static void copyAssetDirectoryToAppDirectory(final Context context, final Map<String, PluginFilesStructure> releases) {
        final Map<String, PluginFilesStructure> toCopy = new HashMap<>(releases);
        WorkQueue.execute(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new BeforeAssetsInstalledEvent());
                final Map<String, ChcpError> errors = new HashMap<>();
                for (Map.Entry<String, PluginFilesStructure> entry : toCopy.entrySet()) {
                    errors.put(entry.getKey(), copyWww(context.getAssets(), entry.getKey(), entry.getValue()));
                }
                WorkQueue.onMainThread(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new AssetsInstalledEvent(errors));
                    }
                });
            }
        });
    }

    static ChcpError copyWww(AssetManager assets, String wwwName, PluginFilesStructure release) {
        String target = release == null ? null : release.getWwwFolder();
        if (target == null) {
            return ChcpError.FAILED_TO_COPY_FILES_FROM_ASSETS;
        }
        FilesUtility.delete(target);
        try {
            if (!copyAssetPath(assets, wwwName, new File(target))) {
                FilesUtility.delete(target);
                return ChcpError.FAILED_TO_COPY_FILES_FROM_ASSETS;
            }
            return ChcpError.NONE;
        } catch (IOException e) {
            Log.e(TAG, "copy of " + wwwName + " failed", e);
            FilesUtility.delete(target);
            return ChcpError.FAILED_TO_COPY_FILES_FROM_ASSETS;
        }
    }

    /** Copies an assets folder (or file) to the target; false if there is nothing at the path. */
    private static boolean copyAssetPath(AssetManager assets, String assetPath, File target) throws IOException {
        String[] children = assets.list(assetPath);
        if (children != null && children.length > 0) {
            FilesUtility.ensureDirectoryExists(target.getAbsolutePath());
            for (String child : children) {
                copyAssetPath(assets, assetPath + "/" + child, new File(target, child));
            }
            return true;
        }
        try (InputStream in = assets.open(assetPath)) {
            FilesUtility.copy(in, target);
            return true;
        } catch (java.io.FileNotFoundException e) {
            return false;
        }
    }
}
