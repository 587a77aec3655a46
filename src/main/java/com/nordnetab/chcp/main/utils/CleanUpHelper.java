package com.nordnetab.chcp.main.utils;

import android.content.Context;

import com.nordnetab.chcp.main.model.PluginFilesStructure;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Removes release folders no longer needed, on the background queue (after the work queued before
 * it).
 */
public class CleanUpHelper {

    private CleanUpHelper() {
    }

    /**
     * @param keepReleases release names to keep (empty names are ignored)
     * @param wwwNames     the web apps whose release folders are looked at
     */
    public static void removeReleaseFolders(final Context context, List<String> keepReleases, List<String> wwwNames) {
        final List<String> keep = new ArrayList<>(keepReleases);
        final List<String> wwws = new ArrayList<>(wwwNames);
        WorkQueue.execute(new Runnable() {
            @Override
            public void run() {
                for (String wwwName : wwws) {
                    File[] releases = new File(PluginFilesStructure.wwwRootFolder(context, wwwName)).listFiles();
                    if (releases == null) {
                        continue;
                    }
                    for (File release : releases) {
                        if (release.isDirectory() && !keep.contains(release.getName())) {
                            FilesUtility.delete(release);
                        }
                    }
                }
            }
        });
    }
}
