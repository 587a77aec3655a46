/*
 * Keeps the chat settings and the current chat user's name and phone in the "saveInfo" preferences
 * file. init builds the single instance, setting up the shared preferences and one editor.
 * getInstance fails until init has run. Each setter writes through that shared editor and applies
 * at once, and each getter reads straight from the preferences with a fixed default.
 */
package com.solriza.sdey.hyphenate.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Chat settings and the chat user's name and phone, kept in their own shared preferences file.
 * Call init once (EMModel does) before getInstance.
 */
public class PreferenceManager {
    /**
     * name of preference
     */
    public static final String PREFERENCE_NAME = "saveInfo";
    /**
     * Static and assigned in the constructor, so it exists only once init has run.
     */
    private static SharedPreferences mSharedPreferences;
    private static PreferenceManager mPreferencemManager;
    /**
     * One editor is reused by every setter; each setter applies its own change right away.
     */
    private static SharedPreferences.Editor editor;

    private static final String SHARED_KEY_SETTING_NOTIFICATION = "shared_key_setting_notification";
    private static final String SHARED_KEY_SETTING_SOUND = "shared_key_setting_sound";
    private static final String SHARED_KEY_SETTING_VIBRATE = "shared_key_setting_vibrate";
    private static final String SHARED_KEY_SETTING_SPEAKER = "shared_key_setting_speaker";
    private static final String SHARED_KEY_NO_DISTRUB = "shared_key_no_distrub";
    private static final String SHARED_KEY_NO_DISTRUB_START_TIME = "shared_key_no_distrub_start_time";
    private static final String SHARED_KEY_NO_DISTRUB_END_TIME = "shared_key_no_distrub_end_time";
    private static final String SHARED_KEY_MSG_ROAMING = "shared_key_msg_roaming";
    private static final String SHARED_KEY_CURRENTUSER_USERNAME = "SHARED_KEY_CURRENTUSER_USERNAME";
    private static final String SHARED_KEY_CURRENTUSER_PHONE = "SHARED_KEY_CURRENTUSER_PHONE";

    /**
     * The editor is made here without a commit, and the lint warning is suppressed because the
     * setters apply it later.
     */
    @SuppressLint("CommitPrefEdits")
    private PreferenceManager(Context cxt) {
        mSharedPreferences = cxt.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        editor = mSharedPreferences.edit();
    }

    /**
     * Only the first call creates the instance; later calls, whatever their context, change
     * nothing.
     */
    public static synchronized void init(Context cxt) {
        if (mPreferencemManager == null) {
            mPreferencemManager = new PreferenceManager(cxt);
        }
    }

    /**
     * get instance of PreferenceManager; init must have run first.
     */
    public synchronized static PreferenceManager getInstance() {
        if (mPreferencemManager == null) {
            // Calling before init fails fast here instead of failing later on a null preferences
            // field.
            throw new RuntimeException("please init first!");
        }
        return mPreferencemManager;
    }

    public void setSettingMsgNotification(boolean paramBoolean) {
        editor.putBoolean(SHARED_KEY_SETTING_NOTIFICATION, paramBoolean);
        editor.apply();
    }

    public boolean getSettingMsgNotification() {
        // Notification, sound, vibrate and speaker all default to on when never set.
        return mSharedPreferences.getBoolean(SHARED_KEY_SETTING_NOTIFICATION, true);
    }

    public void setSettingMsgSound(boolean paramBoolean) {
        editor.putBoolean(SHARED_KEY_SETTING_SOUND, paramBoolean);
        editor.apply();
    }

    public boolean getSettingMsgSound() {
        return mSharedPreferences.getBoolean(SHARED_KEY_SETTING_SOUND, true);
    }

    public void setSettingMsgVibrate(boolean paramBoolean) {
        editor.putBoolean(SHARED_KEY_SETTING_VIBRATE, paramBoolean);
        editor.apply();
    }

    public boolean getSettingMsgVibrate() {
        return mSharedPreferences.getBoolean(SHARED_KEY_SETTING_VIBRATE, true);
    }

    public void setSettingMsgSpeaker(boolean paramBoolean) {
        editor.putBoolean(SHARED_KEY_SETTING_SPEAKER, paramBoolean);
        editor.apply();
    }

    public boolean getSettingMsgSpeaker() {
        return mSharedPreferences.getBoolean(SHARED_KEY_SETTING_SPEAKER, true);
    }

    public void setSharedKeyNoDistrub(boolean paramBoolean) {
        editor.putBoolean(SHARED_KEY_NO_DISTRUB, paramBoolean);
        editor.apply();
    }

    public boolean getSharedKeyNoDistrub() {
        // Do-not-disturb and roaming, unlike the settings above, default to off.
        return mSharedPreferences.getBoolean(SHARED_KEY_NO_DISTRUB, false);
    }

    public void setSharedKeyNoDistrubStartTime(String startTime) {
        // The start and end times are stored as given, with no parsing or checks; a missing value
        // reads back as "".
        editor.putString(SHARED_KEY_NO_DISTRUB_START_TIME, startTime);
        editor.apply();
    }

    public String getSharedKeyNoDistrubStartTime() {
        return mSharedPreferences.getString(SHARED_KEY_NO_DISTRUB_START_TIME, "");
    }

    public void setSharedKeyNoDistrubEndTime(String endTime) {
        editor.putString(SHARED_KEY_NO_DISTRUB_END_TIME, endTime);
        editor.apply();
    }

    public String getSharedKeyNoDistrubEndTime() {
        return mSharedPreferences.getString(SHARED_KEY_NO_DISTRUB_END_TIME, "");
    }

    public void setMsgRoaming(boolean isRoaming) {
        editor.putBoolean(SHARED_KEY_MSG_ROAMING, isRoaming);
        editor.apply();
    }

    public boolean isMsgRoaming() {
        return mSharedPreferences.getBoolean(SHARED_KEY_MSG_ROAMING, false);
    }

    public void setCurrentUserName(String username) {
        editor.putString(SHARED_KEY_CURRENTUSER_USERNAME, username);
        editor.apply();
    }

    public String getCurrentUsername() {
        // The name and phone read back as null, not "", when never set.
        return mSharedPreferences.getString(SHARED_KEY_CURRENTUSER_USERNAME, null);
    }

    public void setUserPhone(String phone) {
        editor.putString(SHARED_KEY_CURRENTUSER_PHONE, phone);
        editor.apply();
    }

    public String getUserPhone() {
        return mSharedPreferences.getString(SHARED_KEY_CURRENTUSER_PHONE, null);
    }

    /**
     * Forgets the chat user's name; the phone stays so the login screen can offer it again.
     */
    public void removeCurrentUserInfo() {
        // Only the name key is removed; the phone is kept.
        editor.remove(SHARED_KEY_CURRENTUSER_USERNAME);
        editor.apply();
    }
}
