/*
 * Tracks the chat profile in use and passes server sync results to three listener lists, for
 * contacts, groups and patients. init must run first, because it creates the lists and stores the
 * context that the fetch and admin methods use. The fetch methods delegate to ParseManager and
 * forward its outcome to the caller's callback, while the notify methods call every listener in
 * one list. getCurrentUserInfo and getAdminInfo build fresh EaseUser objects and store them in
 * currentUser, which reset clears.
 */
package com.solriza.sdey.hyphenate;

import android.content.Context;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.solriza.sdey.R;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.hyphenate.easeui.domain.EaseUser;
import com.solriza.sdey.hyphenate.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class EMUserProfileManager {
    /**
     * This flag makes init create the listener lists only once per instance.
     */
    private boolean sdkInited = false;
    protected Context appContext = null;
    /**
     * This field holds whichever profile getCurrentUserInfo or getAdminInfo built last, so the
     * admin call replaces the logged-in user's profile here.
     */
    private EaseUser currentUser;
    private List<EMHelper.DataSyncListener> syncContactInfosListeners;
    private List<EMHelper.DataSyncListener> syncGroupInfosListeners;
    private List<EMHelper.DataSyncListener> syncPatientInfosListeners;

    /**
     * 初始化同步监听列表，只执行一次
     *
     * @return true
     */
    public synchronized boolean init(Context context) {
        // Returning early keeps existing listeners registered and ignores the new context on
        // repeat calls.
        if (sdkInited) {
            return true;
        }
        appContext = context;
        syncContactInfosListeners = new ArrayList<>();
        syncGroupInfosListeners = new ArrayList<>();
        syncPatientInfosListeners = new ArrayList<>();
        sdkInited = true;
        return true;
    }

    /**
     * 增加联系人信息同步接口
     *
     * @param listener
     */
    public void addSyncContactInfoListener(EMHelper.DataSyncListener listener) {
        // Null is ignored, and a listener already present is not added twice, so each listener is
        // called at most once per notify. Calling this before init throws because the list is
        // still null.
        if (listener == null) {
            return;
        }
        if (!syncContactInfosListeners.contains(listener)) {
            syncContactInfosListeners.add(listener);
        }
    }

    /**
     * 移除联系人信息同步接口
     *
     * @param listener
     */
    public void removeSyncContactInfoListener(EMHelper.DataSyncListener listener) {
        if (listener == null) {
            return;
        }
        if (syncContactInfosListeners.contains(listener)) {
            syncContactInfosListeners.remove(listener);
        }
    }

    /**
     * 增加群组信息同步接口
     *
     * @param listener
     */
    public void addSyncGroupInfoListener(EMHelper.DataSyncListener listener) {
        if (listener == null) {
            return;
        }
        if (!syncGroupInfosListeners.contains(listener)) {
            syncGroupInfosListeners.add(listener);
        }
    }

    /**
     * 移除群组信息同步接口
     *
     * @param listener
     */
    public void removeSyncGroupInfoListener(EMHelper.DataSyncListener listener) {
        if (listener == null) {
            return;
        }
        if (syncGroupInfosListeners.contains(listener)) {
            syncGroupInfosListeners.remove(listener);
        }
    }

    /**
     * 增加患者信息同步接口
     *
     * @param listener
     */
    public void addSyncPatientInfoListener(EMHelper.DataSyncListener listener) {
        if (listener == null) {
            return;
        }
        if (!syncPatientInfosListeners.contains(listener)) {
            syncPatientInfosListeners.add(listener);
        }
    }

    /**
     * 移除患者信息同步接口
     *
     * @param listener
     */
    public void removeSyncPatientInfoListener(EMHelper.DataSyncListener listener) {
        if (listener == null) {
            return;
        }
        if (syncPatientInfosListeners.contains(listener)) {
            syncPatientInfosListeners.remove(listener);
        }
    }

    /**
     * 从服务器获取联系人信息
     *
     * @param username 环信id
     */
    public void asyncFetchContactInfosFromServer(String username, final EMValueCallBack<Boolean> callback) {
        // ParseManager performs the request, and this wrapper only filters and forwards its
        // outcome.
        final ParseManager instance = ParseManager.getInstance(appContext);
        instance.getContactInfos(username, new EMValueCallBack<Boolean>() {

            @Override
            public void onSuccess(Boolean value) {
                // A success that arrives after logout is dropped, so the caller's callback does
                // not fire in that case, while errors are forwarded regardless of login state.
                if (!EMHelper.getInstance().isLoggedIn()) {
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(value);
                }

            }

            @Override
            public void onError(int error, String errorMsg) {
                if (callback != null) {
                    callback.onError(error, errorMsg);
                }
            }
        });

    }

    /**
     * 通知联系人信息同步监听
     *
     * @param success
     */
    public void notifyContactInfosSyncListener(boolean success) {
        // Listeners run on the calling thread in registration order, and adding or removing one in
        // this list from inside onSyncComplete would throw ConcurrentModificationException.
        for (EMHelper.DataSyncListener listener : syncContactInfosListeners) {
            listener.onSyncComplete(success);
        }
    }

    /**
     * 从服务器获取群组信息
     *
     * @param callback
     */
    public void asyncFetchGroupInfosFromServer(final EMValueCallBack<Boolean> callback) {
        ParseManager.getInstance(appContext).getGroupInfos(new EMValueCallBack<Boolean>() {

            @Override
            public void onSuccess(Boolean value) {
                if (!EMHelper.getInstance().isLoggedIn()) {
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(value);
                }

            }

            @Override
            public void onError(int error, String errorMsg) {
                if (callback != null) {
                    callback.onError(error, errorMsg);
                }
            }
        });
    }

    /**
     * This method is synchronized like getAdminInfo and reset because all three write currentUser.
     */
    public synchronized EaseUser getCurrentUserInfo() {
        // The SDK's current account name becomes the username, and the rest comes from the stored
        // LoginUser, so if getLoginUser returns null the next use throws.
        EaseUser me = new EaseUser(EMClient.getInstance().getCurrentUser());
        currentUser = me;
        LoginUser user = GreenDaoManager.getInstance().getLoginUser();

        currentUser.setCID(user.getCid());
        currentUser.setPhotoUrl(user.getImage_path());
        currentUser.setAvatar(user.getImage_path());
        currentUser.setSex(user.getSex());
        // PersonType "1" matches what EMModel assigns to doctor contacts, while getAdminInfo uses
        // "2".
        currentUser.setPersonType("1");
        currentUser.setNickname(user.getUser_name());
        currentUser.setNickname(user.getUser_name());

        return currentUser;
    }

    public synchronized EaseUser getAdminInfo() {
        // Builds a fixed profile for the "admin" account with PersonType "2". Its nickname comes
        // from a string resource, so init must already have stored a context.
        EaseUser administrator = new EaseUser("admin");
        currentUser = administrator;

        currentUser.setCID("admin");
        currentUser.setPhotoUrl("2131624020");
        currentUser.setAvatar("2131624020");
        currentUser.setSex("");
        currentUser.setPersonType("2");
        currentUser.setNickname(appContext.getString(R.string.admin_name));
        currentUser.setNickname(appContext.getString(R.string.admin_name));

        return currentUser;
    }

    /**
     * 通知群组信息同步监听
     *
     * @param success
     */
    public void notifyGroupInfosSyncListener(boolean success) {
        for (EMHelper.DataSyncListener listener : syncGroupInfosListeners) {
            listener.onSyncComplete(success);
        }
    }

    /**
     * 从服务器获取患者信息
     *
     * @param callback
     */
    public void asyncFetchPatientInfosFromServer(final EMValueCallBack<Boolean> callback) {
        final ParseManager instance = ParseManager.getInstance(appContext);
        instance.getPatientContactInfos(new EMValueCallBack<Boolean>() {

            @Override
            public void onSuccess(Boolean value) {
                if (!EMHelper.getInstance().isLoggedIn()) {
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(value);
                }

            }

            @Override
            public void onError(int error, String errorMsg) {
                if (callback != null) {
                    callback.onError(error, errorMsg);
                }
            }
        });
    }

    /**
     * Works like the contact and group notifiers, but over the patient listener list.
     */
    public void notifyPatientInfosSyncListener(boolean success) {
        for (EMHelper.DataSyncListener listener : syncPatientInfosListeners) {
            listener.onSyncComplete(success);
        }
    }

    /**
     * Clears only the cached profile and the user info stored in preferences, and the listener
     * lists, context and init flag stay as they are.
     */
    public synchronized void reset() {
        currentUser = null;
        PreferenceManager.getInstance().removeCurrentUserInfo();
    }
}
