/*
 * Holds one web app's hot-update state as plain fields and turns it to and from a flat JSON
 * object, so the storage class can keep it as a single string. createDefault builds the first
 * state from the bundled chcp.json and the app's build number, while fromJson and toJson read and
 * write the same five keys. The three release names start as "" and their setters turn null into
 * "", so the fields stay non-null and "" is the shared marker for "no release".
 */
package com.nordnetab.chcp.main.config;

import android.content.Context;

import com.nordnetab.chcp.main.utils.VersionHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the app remembers about one web app: the release it runs, the one before (for a roll back),
 * the downloaded one waiting to be installed, whether the bundled files were copied out, and for
 * which build of the app.
 */
public class PluginInternalPreferences {

    /**
     * The keys toJson writes and fromJson reads; renaming one makes state saved under the old key
     * read back as its default ("", false or 0).
     */
    private static final String CURRENT_RELEASE = "current_release_version_name";
    private static final String PREVIOUS_RELEASE = "previous_release_version_name";
    private static final String READY_FOR_INSTALLATION_RELEASE = "ready_for_installation_release_version_name";
    private static final String WWW_FOLDER_INSTALLED = "www_folder_installed";
    private static final String APP_BUILD_VERSION = "app_build_version";

    /**
     * An empty name means no release: PluginFilesStructure derives no folder for it, and
     * UpdatesInstaller treats an empty ready name as nothing to install.
     */
    private String currentReleaseVersionName = "";
    private String previousReleaseVersionName = "";
    private String readyForInstallationReleaseVersionName = "";
    private boolean wwwFolderInstalled;
    private int appBuildVersion;

    /**
     * Preferences for a web app not seen before: its release is the one of the bundled chcp.json
     * ("" if that file is missing), nothing copied yet.
     */
    public static PluginInternalPreferences createDefault(String wwwName, Context context) {
        PluginInternalPreferences preferences = new PluginInternalPreferences();
        preferences.setAppBuildVersion(VersionHelper.applicationVersionCode(context));
        // If the bundled chcp.json is missing or unreadable, configFromAssets gives null and the
        // current release stays "", so no release folder can be derived yet.
        ApplicationConfig config = ApplicationConfig.configFromAssets(context, wwwName, "chcp.json");
        if (config != null) {
            preferences.setCurrentReleaseVersionName(config.getContentConfig().getReleaseVersion());
        }
        return preferences;
    }

    /** @return the preferences, or null if the text can't be read */
    public static PluginInternalPreferences fromJson(String text) {
        // Null arrives when shared preferences hold nothing under the www name; returning null
        // lets callers tell "never stored" from stored defaults.
        if (text == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            PluginInternalPreferences preferences = new PluginInternalPreferences();
            // Every read uses an opt method, so a missing key falls back to "", false or 0 instead
            // of throwing.
            preferences.currentReleaseVersionName = json.optString(CURRENT_RELEASE);
            preferences.previousReleaseVersionName = json.optString(PREVIOUS_RELEASE);
            preferences.readyForInstallationReleaseVersionName = json.optString(READY_FOR_INSTALLATION_RELEASE);
            preferences.wwwFolderInstalled = json.optBoolean(WWW_FOLDER_INSTALLED);
            preferences.appBuildVersion = json.optInt(APP_BUILD_VERSION);
            return preferences;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        // The keys are constants and the values are non-null strings, a boolean and an int, so put
        // is not expected to throw here.
        try {
            json.put(CURRENT_RELEASE, currentReleaseVersionName);
            json.put(PREVIOUS_RELEASE, previousReleaseVersionName);
            json.put(READY_FOR_INSTALLATION_RELEASE, readyForInstallationReleaseVersionName);
            json.put(WWW_FOLDER_INSTALLED, wwwFolderInstalled);
            json.put(APP_BUILD_VERSION, appBuildVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public String getCurrentReleaseVersionName() {
        return currentReleaseVersionName;
    }

    public void setCurrentReleaseVersionName(String currentReleaseVersionName) {
        // Storing "" instead of null matters for toJson, because org.json's put with a null value
        // removes the key instead of writing it.
        this.currentReleaseVersionName = currentReleaseVersionName == null ? "" : currentReleaseVersionName;
    }

    public String getPreviousReleaseVersionName() {
        return previousReleaseVersionName;
    }

    public void setPreviousReleaseVersionName(String previousReleaseVersionName) {
        this.previousReleaseVersionName = previousReleaseVersionName == null ? "" : previousReleaseVersionName;
    }

    public String getReadyForInstallationReleaseVersionName() {
        return readyForInstallationReleaseVersionName;
    }

    public void setReadyForInstallationReleaseVersionName(String readyForInstallationReleaseVersionName) {
        this.readyForInstallationReleaseVersionName = readyForInstallationReleaseVersionName == null ? "" : readyForInstallationReleaseVersionName;
    }

    public boolean isWwwFolderInstalled() {
        return wwwFolderInstalled;
    }

    public void setWwwFolderInstalled(boolean wwwFolderInstalled) {
        this.wwwFolderInstalled = wwwFolderInstalled;
    }

    public int getAppBuildVersion() {
        return appBuildVersion;
    }

    public void setAppBuildVersion(int appBuildVersion) {
        this.appBuildVersion = appBuildVersion;
    }
}
