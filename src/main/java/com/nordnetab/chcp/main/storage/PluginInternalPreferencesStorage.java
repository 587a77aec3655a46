/*
 * Keeps each web app's PluginInternalPreferences as one JSON string in a private
 * shared-preferences file, keyed by the www folder name.
 */
package com.nordnetab.chcp.main.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.nordnetab.chcp.main.config.PluginInternalPreferences;

/** The hot-update state of each web app, kept in shared preferences under the www folder's name. */
public class PluginInternalPreferencesStorage implements IObjectPreferenceStorage<PluginInternalPreferences> {

    private static final String PREFERENCES_NAME = "chcp_plugin_internal_prefs";

    private final SharedPreferences preferences;

    public PluginInternalPreferencesStorage(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public PluginInternalPreferences loadFromPreference(String wwwName) {
        // getString gives null for an absent key, and fromJson passes that null on, which callers
        // read as "nothing stored yet".
        return PluginInternalPreferences.fromJson(preferences.getString(wwwName, null));
    }

    @Override
    public void storeInPreference(String wwwName, PluginInternalPreferences object) {
        if (object == null) {
            return;
        }
        // commit writes synchronously before returning, so a read on the same worker thread right
        // after sees the new state; its boolean result is ignored.
        preferences.edit().putString(wwwName, object.toJson()).commit();
    }
}
