package com.solriza.sdey.hyphenate;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMContactListener;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.util.EMLog;
import com.solriza.sdey.entity.BaseEntity;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.IMGroupMembers;
import com.solriza.sdey.greendao.entity.IMPatient;
import com.solriza.sdey.greendao.entity.IMGroup;
import com.solriza.sdey.greendao.entity.InviteMessage;
import com.solriza.sdey.greendao.entity.LastMessageInfo;
import com.solriza.sdey.greendao.gen.IMGroupMembersDao;
import com.solriza.sdey.greendao.gen.InviteMessageDao;
import com.solriza.sdey.greendao.gen.LastMessageInfoDao;
import com.solriza.sdey.http.RequestManager;
import com.solriza.sdey.hyphenate.easeui.controller.EaseUI;
import com.solriza.sdey.hyphenate.easeui.ui.call.CallManager;
import com.solriza.sdey.hyphenate.easeui.domain.EaseUser;
import com.solriza.sdey.hyphenate.easeui.model.EaseAtMessageHelper;
import com.solriza.sdey.hyphenate.easeui.utils.EaseCommonUtils;
import com.solriza.sdey.tools.SPUtils;
import com.solriza.sdey.tools.Utils;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * The app's side of the chat: starts the chat client and the chat UI, holds the session
 * (login state, user name and phone), reads contacts, groups and patients from the local store
 * through EMModel, refreshes them from the server through ParseManager, and keeps the local
 * last-message store (LastMessageInfo) for the business conversations the message list reads
 * from the database rather than from the chat client.
 */
public class EMHelper {
    private static final String TAG = "EMHelper";

    /**
     * BusinessIds whose conversations the message tab shows from the LastMessageInfo table
     * (consultations, nurse service, receiving-doctor groups, special disease); all other
     * conversations it reads from the chat client.
     */
    private static final Set<String> LAST_MESSAGE_BUSINESS = new HashSet<>(Arrays.asList("1", "4", "7", "13", "14", "15", "16"));

    private static EMHelper instance = null;

    private Context appContext;
    private EMModel demoModel = null;
    private EMUserProfileManager userProManager;
    private final List<DataSyncListener> syncContactsListeners = new ArrayList<>();
    private boolean isSyncingContactsWithServer = false;
    private boolean isContactsSyncedWithServer = false;
    private boolean listenersRegistered = false;

    /**
     * 数据同步监听
     */
    public interface DataSyncListener {
        /**
         * sync complete
         *
         * @param success true if data sync successful
         */
        void onSyncComplete(boolean success);
    }

    private EMHelper() {
    }

    public synchronized static EMHelper getInstance() {
        if (instance == null) {
            instance = new EMHelper();
        }
        return instance;
    }

    /**
     * Starts the chat client with the app's options, the chat UI (notifier and providers), the
     * model and the sync listener lists, and registers the client listeners. Later calls only
     * refresh the context.
     */
    public void init(Context context) {
        appContext = context.getApplicationContext();
        demoModel = new EMModel(appContext);
        EMOptions options = initChatOptions();
        EMClient.getInstance().init(appContext, options);
        EaseUI.getInstance().init(appContext);
        setEaseUIProviders();
        getUserProfileManager().init(appContext);
        if (!listenersRegistered) {
            registerListeners();
            CallManager.getInstance().init(appContext);
            listenersRegistered = true;
        }
    }

    private EMOptions initChatOptions() {
        EMOptions options = new EMOptions();
        // read receipts back to the sender (the chat's read marks and "event_ease_read_callback")
        options.setRequireAck(true);
        return options;
    }

    /**
     * Users come from the local store: friends, then everyone known (friends, group members,
     * patients), the logged-in user from the stored LoginUser. Settings come from the model.
     */
    protected void setEaseUIProviders() {
        EaseUI easeUI = EaseUI.getInstance();
        easeUI.setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String username) {
                return getUserInfo(username);
            }

            @Override
            public EaseUser getAllUserInfo(String username) {
                return getAllUserInfoOf(username);
            }

            @Override
            public EaseUser getGroupUser(String groupId, String username) {
                return getGroupUserInfo(groupId, username);
            }

            @Override
            public EaseUser getPatientUser(String username) {
                return getAllUserInfoOf(username);
            }
        });
        easeUI.setSettingsProvider(new EaseUI.EaseSettingsProvider() {
            @Override
            public boolean isMsgNotifyAllowed(EMMessage message) {
                if (!getModel().getSettingMsgNotification()) {
                    return false;
                }
                return !isInNoDisturbHours();
            }

            @Override
            public boolean isMsgSoundAllowed(EMMessage message) {
                return getModel().getSettingMsgSound() && !isInNoDisturbHours();
            }

            @Override
            public boolean isMsgVibrateAllowed(EMMessage message) {
                return getModel().getSettingMsgVibrate() && !isInNoDisturbHours();
            }
        });
    }

    /**
     * No-disturb hours are whole hours ("22" to "7" spans midnight); with the switch off, or hours
     * not set, nothing is quiet.
     */
    private boolean isInNoDisturbHours() {
        if (!getModel().getSharedKeyNoDistrub()) {
            return false;
        }
        int start;
        int end;
        try {
            start = Integer.parseInt(getModel().getSharedKeyNoDistrubStartTime().trim());
            end = Integer.parseInt(getModel().getSharedKeyNoDistrubEndTime().trim());
        } catch (Exception e) {
            return false;
        }
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (start == end) {
            return true;
        }
        if (start < end) {
            return hour >= start && hour < end;
        }
        return hour >= start || hour < end;
    }

    private EaseUser getUserInfo(String username) {
        if (TextUtils.isEmpty(username)) {
            return null;
        }
        if (username.equals(EMClient.getInstance().getCurrentUser())) {
            return getUserProfileManager().getCurrentUserInfo();
        }
        if ("admin".equals(username)) {
            return getUserProfileManager().getAdminInfo();
        }
        return getContactList().get(username);
    }

    private EaseUser getAllUserInfoOf(String username) {
        if (TextUtils.isEmpty(username)) {
            return null;
        }
        if (username.equals(EMClient.getInstance().getCurrentUser())) {
            return getUserProfileManager().getCurrentUserInfo();
        }
        if ("admin".equals(username)) {
            return getUserProfileManager().getAdminInfo();
        }
        EaseUser user = getModel().getAllUser().get(username);
        if (user == null) {
            user = getContactList().get(username);
        }
        if (user == null) {
            // someone not stored yet: shown by the chat name with the default picture
            user = new EaseUser(username);
            user.setNickname(username);
            user.setPersonType("");
            user.setSex("");
        }
        return user;
    }

    private EaseUser getGroupUserInfo(String groupId, String username) {
        IMGroupMembersDao dao = GreenDaoManager.getInstance().getNewSession().getIMGroupMembersDao();
        List<IMGroupMembers> members = dao.queryBuilder().where(IMGroupMembersDao.Properties.GroupID.eq(groupId)).list();
        for (IMGroupMembers member : members) {
            boolean patient = !TextUtils.isEmpty(member.getPatientCid());
            String hxName = patient ? Utils.cidToHxName(member.getPatientCid()) : Utils.cidToHxName(member.getCID(), "_doc");
            if (username != null && username.equals(hxName)) {
                EaseUser user = new EaseUser(hxName);
                user.setCID(member.getCID());
                user.setPatientCID(member.getPatientCid());
                user.setNickname(member.getName());
                user.setSex(member.getSex());
                user.setPhotoUrl(member.getPhotoUrl());
                user.setAvatar(member.getPhotoUrl());
                user.setRDID(member.getRDID());
                user.setEmpid(member.getEmpID());
                user.setPID(member.getPID());
                user.setGroupID(groupId);
                user.setPersonType(patient ? "0" : "1");
                return user;
            }
        }
        return getAllUserInfoOf(username);
    }

    private void registerListeners() {
        EMClient.getInstance().addConnectionListener(new EMConnectionListener() {
            @Override
            public void onConnected() {
                // after login: fetch the friends once, which the contact list waits for
                if (isLoggedIn() && !isContactsSyncedWithServer && !isSyncingContactsWithServer) {
                    asyncFetchContactsFromServer(null);
                }
            }

            @Override
            public void onDisconnected(int error) {
                // logged in on another device, account removed or forbidden: back to login
                if (error == 206 || error == 207 || error == 305 || error == 216 || error == 217) {
                    EventBus.getDefault().post("", "tag_ease_login_conflict");
                }
            }
        });
        EMClient.getInstance().chatManager().addMessageListener(new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                EaseAtMessageHelper.get().parseMessages(messages);
                for (EMMessage message : messages) {
                    EMLog.d(TAG, "onMessageReceived id : " + message.getMsgId());
                    String businessId = message.getStringAttribute("BusinessId", "");
                    if (LAST_MESSAGE_BUSINESS.contains(businessId)) {
                        saveLastMessage(message, true);
                    }
                    if ("5".equals(businessId)) {
                        EventBus.getDefault().post(message.conversationId(), "event_ease_service_unread_message_count");
                    }
                    EaseUI easeUI = EaseUI.getInstance();
                    if (easeUI.getNotifier() != null && !easeUI.hasForegroundActivies()) {
                        easeUI.getNotifier().onNewMsg(message);
                    }
                }
                EventBus.getDefault().post("", "event_ease_new_message");
            }

            @Override
            public void onMessageRead(List<EMMessage> messages) {
                EventBus.getDefault().post("", "event_ease_read_callback");
            }

            @Override
            public void onMessageRecalled(List<EMMessage> messages) {
                for (EMMessage message : messages) {
                    onLastMessageRecalled(message);
                }
                EventBus.getDefault().post("", "event_ease_new_message");
            }
        });
        EMClient.getInstance().contactManager().addContactListener(new EMContactListener() {
            @Override
            public void onContactInvited(String username, String reason) {
                saveInvitation(reason);
                EventBus.getDefault().post(username, "event_ease_new_invite");
            }

            @Override
            public void onContactDeleted(String username) {
                asyncFetchContactsFromServer(null);
                EventBus.getDefault().post(username, "event_ease_new_invite");
            }
        });
        EMClient.getInstance().groupManager().addGroupChangeListener(new EMGroupChangeListener() {
            @Override
            public void onUserRemoved(String groupId, String groupName) {
                EventBus.getDefault().post(groupId, "event_ease_removed_from_group");
            }

            @Override
            public void onGroupDestroyed(String groupId, String groupName) {
                EventBus.getDefault().post(groupId, "event_ease_group_destroyed");
            }
        });
    }

    /**
     * Keeps an invitation for 新的好友: its reason holds the inviter's InviteMessage fields; it is
     * unread and unanswered, and replaces an earlier one of the same inviter.
     */
    private void saveInvitation(String reason) {
        InviteMessage invite = new Gson().fromJson(reason, InviteMessage.class);
        InviteMessageDao dao = GreenDaoManager.getInstance().getNewSession().getInviteMessageDao();
        InviteMessage earlier = dao.queryBuilder().where(InviteMessageDao.Properties.Cid.eq(invite.getCid())).unique();
        if (earlier != null) {
            invite.setId(earlier.getId());
        }
        if (invite.getIsOA() == null) {
            invite.setIsOA("0");
        }
        invite.setIsRead("0");
        invite.setStatusInt(InviteMessage.InviteMesageStatus.BEINVITEED.ordinal());
        dao.insertOrReplace(invite);
    }

    /**
     * if ever logged in
     */
    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    /**
     * Logs the chat user out.
     *
     * @param unbindDeviceToken whether to unbind the push token
     * @param clearLocalData    also drop the cached profile and the user's local store, so the
     *                          next user opens their own
     * @param callback          told when done; may be null
     */
    public void logout(boolean unbindDeviceToken, boolean clearLocalData, final EMCallBack callback) {
        EMLog.d(TAG, "logout: " + unbindDeviceToken);
        EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                reset(clearLocalData);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }

            @Override
            public void onError(int code, String error) {
                reset(clearLocalData);
                if (callback != null) {
                    callback.onError(code, error);
                }
            }
        });
    }

    private synchronized void reset(boolean clearLocalData) {
        isSyncingContactsWithServer = false;
        isContactsSyncedWithServer = false;
        if (EaseUI.getInstance().getNotifier() != null) {
            EaseUI.getInstance().getNotifier().reset();
        }
        if (clearLocalData) {
            if (demoModel != null) {
                getUserProfileManager().reset();
            }
            ParseManager.getInstance(appContext).parseMagmaerReset();
            GreenDaoManager.getInstance().greenDaoReset();
        }
    }

    public EMModel getModel() {
        return demoModel;
    }

    public void setCurrentUserName(String username) {
        getModel().setCurrentUserName(username);
    }

    public void setUerPhone(String phone) {
        getModel().setUserPhone(phone);
    }

    public synchronized EMUserProfileManager getUserProfileManager() {
        if (userProManager == null) {
            userProManager = new EMUserProfileManager();
        }
        return userProManager;
    }

    /**
     * The friends kept locally, by chat user name; empty when no one is logged in.
     */
    public Map<String, EaseUser> getContactList() {
        if (isLoggedIn()) {
            return getModel().getContactList();
        }
        return new HashMap<>();
    }

    /**
     * The groups kept locally, sorted, of the kind asked ("1" the doctor groups, else type 0).
     */
    public Map<String, IMGroup> getGroupList(String type) {
        return getModel().getGroupList(type);
    }

    /**
     * The patient groups kept locally, by group id.
     */
    public Map<String, IMPatient> getPatientList() {
        return getModel().getPatientList();
    }

    public void addSyncContactListener(DataSyncListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (syncContactsListeners) {
            if (!syncContactsListeners.contains(listener)) {
                syncContactsListeners.add(listener);
            }
        }
    }

    public void removeSyncContactListener(DataSyncListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (syncContactsListeners) {
            syncContactsListeners.remove(listener);
        }
    }

    private void notifyContactsSyncListener(boolean success) {
        List<DataSyncListener> copy;
        synchronized (syncContactsListeners) {
            copy = new ArrayList<>(syncContactsListeners);
        }
        for (DataSyncListener listener : copy) {
            listener.onSyncComplete(success);
        }
    }

    /**
     * Refreshes the friends from the server into the local store, then tells the contact sync
     * listeners and the callback.
     */
    public synchronized void asyncFetchContactsFromServer(final EMValueCallBack<Boolean> callback) {
        if (isSyncingContactsWithServer) {
            return;
        }
        isSyncingContactsWithServer = true;
        String oaToken = String.valueOf(SPUtils.getSp("oa_access_token", ""));
        getUserProfileManager().asyncFetchContactInfosFromServer(oaToken, new EMValueCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean value) {
                isSyncingContactsWithServer = false;
                isContactsSyncedWithServer = true;
                notifyContactsSyncListener(true);
                getUserProfileManager().notifyContactInfosSyncListener(true);
                if (callback != null) {
                    callback.onSuccess(value);
                }
            }

            @Override
            public void onError(int error, String errorMsg) {
                isSyncingContactsWithServer = false;
                isContactsSyncedWithServer = false;
                notifyContactsSyncListener(false);
                getUserProfileManager().notifyContactInfosSyncListener(false);
                if (callback != null) {
                    callback.onError(error, errorMsg);
                }
            }
        });
    }

    /**
     * Refreshes the groups from the server into the local store, then tells the group sync
     * listeners and the callback.
     */
    public void asyncFetchGroupsFromServer(final EMValueCallBack<Boolean> callback) {
        getUserProfileManager().asyncFetchGroupInfosFromServer(new EMValueCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean value) {
                getUserProfileManager().notifyGroupInfosSyncListener(true);
                if (callback != null) {
                    callback.onSuccess(value);
                }
            }

            @Override
            public void onError(int error, String errorMsg) {
                getUserProfileManager().notifyGroupInfosSyncListener(false);
                if (callback != null) {
                    callback.onError(error, errorMsg);
                }
            }
        });
    }

    /**
     * Refreshes the patients and their groups from the server into the local store, then tells
     * the patient sync listeners and the callback (which may be null).
     */
    public void asyncFetchPatientFromServer(final EMValueCallBack<Boolean> callback) {
        getUserProfileManager().asyncFetchPatientInfosFromServer(new EMValueCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean value) {
                getUserProfileManager().notifyPatientInfosSyncListener(true);
                if (callback != null) {
                    callback.onSuccess(value);
                }
            }

            @Override
            public void onError(int error, String errorMsg) {
                getUserProfileManager().notifyPatientInfosSyncListener(false);
                if (callback != null) {
                    callback.onError(error, errorMsg);
                }
            }
        });
    }

    /**
     * The stored last-message row of the message's conversation, or null.
     */
    public LastMessageInfo getLastMsgInfo(EMMessage message, LastMessageInfoDao lastMessageInfoDao) {
        if (message == null || lastMessageInfoDao == null) {
            return null;
        }
        List<LastMessageInfo> list = lastMessageInfoDao.queryBuilder()
                .where(LastMessageInfoDao.Properties.Conversationid.eq(message.conversationId()))
                .build().list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Makes message the stored last message of its conversation, for the business conversations
     * the message tab reads from the LastMessageInfo table (other messages are left to the chat
     * client's conversations). A received message (isReceived) sets the unread count from its
     * conversation; one sent or written here clears it, as the user is in that chat. The pin
     * state of the row is kept.
     */
    public synchronized void saveLastMessage(EMMessage message, boolean isReceived) {
        if (message == null || !LAST_MESSAGE_BUSINESS.contains(message.getStringAttribute("BusinessId", ""))) {
            return;
        }
        LastMessageInfoDao dao = GreenDaoManager.getInstance().getNewSession().getLastMessageInfoDao();
        LastMessageInfo info = getLastMsgInfo(message, dao);
        int unread = 0;
        if (info == null) {
            info = new LastMessageInfo();
            info.setTopping(false);
        }
        if (isReceived) {
            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(message.conversationId());
            unread = conversation != null ? conversation.getUnreadMsgCount() : info.getUnReadCount() + 1;
        }
        fillLastMessageInfo(info, message);
        info.setUnReadCount(unread);
        dao.insertOrReplace(info);
    }

    private void fillLastMessageInfo(LastMessageInfo info, EMMessage message) {
        info.setConversationid(message.conversationId());
        String businessId = message.getStringAttribute("BusinessId", "");
        if ("11".equals(businessId) || "16".equals(businessId) || "7".equals(businessId)) {
            info.setGroupName(message.getStringAttribute("groupName", ""));
        }
        if (message.getChatType() == EMMessage.ChatType.GroupChat) {
            info.setGroupId(message.getTo());
        }
        info.setMsgContent(EaseCommonUtils.getMessageDigest(message, appContext));
        info.setMessageExt(new HashMap<>(message.ext()));
        info.setMsgTime(message.getMsgTime());
        info.setMsgFrom(message.getFrom());
        info.setMsgTo(message.getTo());
        info.setMsgDirect(message.direct());
        info.setChatType(message.getChatType());
        info.setMsgID(message.getMsgId());
        info.setMsgType(message.getType());
        info.setPatientName(message.getStringAttribute("em_patient_name", ""));
        info.setPatientSex(message.getStringAttribute("em_patient_sex", "1"));
        info.setPid(message.getStringAttribute("em_patient_pid", ""));
        info.setShow(true);
    }

    /**
     * A recalled message that was its conversation's stored last message gives way to the
     * conversation's new last message, or its row goes when none of that kind is left.
     */
    private synchronized void onLastMessageRecalled(EMMessage message) {
        LastMessageInfoDao dao = GreenDaoManager.getInstance().getNewSession().getLastMessageInfoDao();
        LastMessageInfo info = getLastMsgInfo(message, dao);
        if (info == null || !TextUtils.equals(info.getMsgID(), message.getMsgId())) {
            return;
        }
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(message.conversationId());
        EMMessage last = conversation == null ? null : conversation.getLastMessage();
        if (last != null && LAST_MESSAGE_BUSINESS.contains(last.getStringAttribute("BusinessId", ""))) {
            fillLastMessageInfo(info, last);
            info.setUnReadCount(conversation.getUnreadMsgCount());
            dao.insertOrReplace(info);
        } else {
            dao.delete(info);
        }
    }

    /**
     * Sends a message of any kind from a consultation (a call record, a call notice …) and tells
     * the message service about it, so the patient is notified outside the chat as well.
     *
     * @param message         sent through the chat first when not null; business conversations
     *                        keep it as their last message
     * @param patientCid      the patient's CID
     * @param patientName     the patient's name
     * @param diseaseDesc     the consultation's disease description
     * @param docName         the doctor's name
     * @param docId           the doctor's id
     * @param deptName        the doctor's department
     * @param hid             the hospital id
     * @param visitsId        the consultation (visit) id
     * @param igSaleId        the consultation's sale id
     * @param type            the message service's type ("2" a call record, "4" a call notice)
     */
    public void sendAllTypeMessage(EMMessage message, String patientCid, String patientName, String diseaseDesc,
                                   String docName, String docId, String deptName, String hid, String visitsId,
                                   String igSaleId, String type) {
        String businessId = "";
        String groupId = "";
        if (message != null) {
            EMClient.getInstance().chatManager().sendMessage(message);
            saveLastMessage(message, false);
            businessId = message.getStringAttribute("BusinessId", "");
            if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                groupId = message.getTo();
            }
        }
        if (appContext == null) {
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("visitsId", visitsId == null ? "" : visitsId);
            params.put("type", type);
            params.put("cid", patientCid == null ? "" : patientCid);
            params.put("patientName", patientName == null ? "" : patientName);
            params.put("diseaseDescription", diseaseDesc == null ? "" : diseaseDesc);
            params.put("docName", docName == null ? "" : docName);
            params.put("docId", docId == null ? "" : docId);
            params.put("deptName", deptName == null ? "" : deptName);
            params.put("hid", hid == null ? "" : hid);
            params.put("saleId", igSaleId == null ? "" : igSaleId);
            params.put("businessId", businessId);
            params.put("groupId", groupId);
            params.put("serviceId", visitsId == null ? "" : visitsId);
            Observable<BaseEntity<Object>> observable = RequestManager.instance().getService8012()
                    .sendMsg(RequestManager.instance().encryptionJson(appContext, params));
            RequestManager.instance().async(observable, new Observer<BaseEntity<Object>>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(BaseEntity<Object> baseEntity) {
                    if (!baseEntity.success()) {
                        EMLog.e(TAG, "sendMsg: " + baseEntity.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    EMLog.e(TAG, "sendMsg: " + e.getMessage());
                }

                @Override
                public void onComplete() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
