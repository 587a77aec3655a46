package com.nordnetab.chcp.main.model;

import android.content.Context;
import android.text.TextUtils;

import com.nordnetab.chcp.main.utils.Paths;

/**
 * Where one release of one web app lives in the app's files dir:
 * files/chcp/{www}/{release}/www (the pages) and files/chcp/{www}/{release}/update (downloaded
 * files waiting to be installed). With no release name there is no folder: getWwwFolder() is null.
 */
public class PluginFilesStructure {

    private static final String MAIN_FOLDER = "chcp";
    private static final String WWW_FOLDER = "www";
    private static final String DOWNLOAD_FOLDER = "update";

    private final Context context;
    private final String wwwName;
    private String releaseVersion;

    public PluginFilesStructure(Context context, String releaseVersion, String wwwName) {
        this.context = context;
        this.wwwName = wwwName;
        this.releaseVersion = releaseVersion;
    }

    /** Points this structure at another release of the same web app. */
    public void switchToRelease(String releaseVersion) {
        this.releaseVersion = releaseVersion;
    }

    /** Folder that holds every release of the web app: files/chcp/{www}. */
    public static String wwwRootFolder(Context context, String wwwName) {
        return Paths.get(context.getFilesDir().getAbsolutePath(), MAIN_FOLDER, wwwName);
    }

    public Context getContext() {
        return context;
    }

    public String getWwwName() {
        return wwwName;
    }

    public String getReleaseVersion() {
        return releaseVersion;
    }

    /** files/chcp/{www}/{release}, or null without a release. */
    public String getContentFolder() {
        if (TextUtils.isEmpty(releaseVersion)) {
            return null;
        }
        return Paths.get(wwwRootFolder(context, wwwName), releaseVersion);
    }

    public String getWwwFolder() {
        String content = getContentFolder();
        return content == null ? null : Paths.get(content, WWW_FOLDER);
    }

    public String getDownloadFolder() {
        String content = getContentFolder();
        return content == null ? null : Paths.get(content, DOWNLOAD_FOLDER);
    }
}
