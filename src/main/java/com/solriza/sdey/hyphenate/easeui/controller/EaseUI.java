package com.solriza.sdey.hyphenate.easeui.controller;

import android.app.Activity;
import android.content.Context;

import com.hyphenate.chat.EMMessage;
import com.solriza.sdey.hyphenate.easeui.domain.EaseUser;
import com.solriza.sdey.hyphenate.easeui.model.EaseNotifier;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat UI's controller: holds the notifier, the providers the rows and the notifier ask for
 * users and settings, and the chat activities now on screen.
 */
public final class EaseUI {
    private static EaseUI instance = null;

    private Context appContext = null;
    private boolean sdkInited = false;
    private EaseNotifier notifier = null;
    private EaseUserProfileProvider userProvider;
    private EaseSettingsProvider settingsProvider;
    /**
     * chat activities in the foreground, newest first
     */
    private final List<Activity> activityList = new ArrayList<>();

    private EaseUI() {
    }

    public synchronized static EaseUI getInstance() {
        if (instance == null) {
            instance = new EaseUI();
        }
        return instance;
    }

    /**
     * Runs once: makes the notifier and the default settings provider. Later calls return true
     * and change nothing.
     */
    public synchronized boolean init(Context context) {
        if (sdkInited) {
            return true;
        }
        appContext = context.getApplicationContext();
        notifier = new EaseNotifier().init(appContext);
        if (settingsProvider == null) {
            settingsProvider = new DefaultSettingsProvider();
        }
        sdkInited = true;
        return true;
    }

    /**
     * null until init has run
     */
    public EaseNotifier getNotifier() {
        return notifier;
    }

    public void pushActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(0, activity);
        }
    }

    public void popActivity(Activity activity) {
        activityList.remove(activity);
    }

    public boolean hasForegroundActivies() {
        return activityList.size() != 0;
    }

    public void setUserProfileProvider(EaseUserProfileProvider userProvider) {
        this.userProvider = userProvider;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return userProvider;
    }

    public void setSettingsProvider(EaseSettingsProvider settingsProvider) {
        this.settingsProvider = settingsProvider;
    }

    public EaseSettingsProvider getSettingsProvider() {
        return settingsProvider;
    }

    /**
     * Looks up the users the chat shows.
     */
    public interface EaseUserProfileProvider {
        /**
         * a contact (friend) by chat user name
         */
        EaseUser getUser(String username);

        /**
         * anyone known locally (friends, group members, patients) by chat user name
         */
        EaseUser getAllUserInfo(String username);

        /**
         * a member of a group
         */
        EaseUser getGroupUser(String groupId, String username);

        /**
         * a patient by chat user name
         */
        EaseUser getPatientUser(String username);
    }

    /**
     * Whether a message may notify, vibrate or ring.
     */
    public interface EaseSettingsProvider {
        boolean isMsgNotifyAllowed(EMMessage message);

        boolean isMsgSoundAllowed(EMMessage message);

        boolean isMsgVibrateAllowed(EMMessage message);
    }

    /**
     * Allows everything; used until a provider is set.
     */
    protected static class DefaultSettingsProvider implements EaseSettingsProvider {

        @Override
        public boolean isMsgNotifyAllowed(EMMessage message) {
            return true;
        }

        @Override
        public boolean isMsgSoundAllowed(EMMessage message) {
            return true;
        }

        @Override
        public boolean isMsgVibrateAllowed(EMMessage message) {
            return true;
        }
    }
}
