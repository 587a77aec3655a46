// Stand-in for the Hyphenate (Easemob) chat SDK, whose cloud and native core no registry serves
// here: only the members this app calls. Client and server run together in memory (see EMClient).
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The chat client and its server in one, in memory for the life of the process. The server side
 * keeps every user's conversations and the groups; the client side is the user
 * logged in here, whose listeners hear what reaches that user. Any user name and password log in;
 * logging in as someone else logs the previous user out.
 *
 * To act as another user (a peer in a test, or the hospital's server sending its notices as
 * "admin"), wrap the calls in {@link #runAs}: messages sent there reach the logged-in user's
 * conversations and listeners.
 */
public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    /** Who the calls on this thread act for, inside runAs. */
    private static final ThreadLocal<String> ACTING = new ThreadLocal<>();

    // server side, guarded by this
    final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();
    final Map<String, EMGroup> groups = new LinkedHashMap<>();
    final Map<String, String> pushNicknames = new HashMap<>();
    private String hmsPushToken;

    // client side
    private volatile String loggedInUser;
    private Context context;
    private EMOptions options = new EMOptions();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager(this);
    private final EMContactManager contactManager = new EMContactManager(this);
    private final EMPushManager pushManager = new EMPushManager(this);
    private final EMCallManager callManager = new EMCallManager(this);

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** A peer's move: runs action as user on this thread, then returns to the logged-in user. */
    public interface PeerAction {
        void run() throws HyphenateException;
    }

    /** Runs action as user: for tests and the hospital's server, to play the other side of a chat. */
    public static void runAs(String user, PeerAction action) throws HyphenateException {
        String before = ACTING.get();
        ACTING.set(user);
        try {
            action.run();
        } finally {
            ACTING.set(before);
        }
    }

    /** The hospital's server starting over from its seed: the chat server forgets every conversation and group. */
    public static void serverReset() {
        synchronized (INSTANCE) {
            INSTANCE.conversations.clear();
            INSTANCE.groups.clear();
        }
    }

    /**
     * The hospital's server keeping its group on the chat server: makes or replaces group groupId
     * with its name, owner and members, or ends it when owner is null.
     */
    public static void serverGroup(String groupId, String name, String owner, List<String> members) {
        synchronized (INSTANCE) {
            if (owner == null) {
                INSTANCE.groups.remove(groupId);
                return;
            }
            EMGroup g = new EMGroup(groupId, name, "", owner);
            for (String m : members) {
                g.addMember(m);
            }
            INSTANCE.groups.put(groupId, g);
        }
    }

    public void init(Context context, EMOptions options) {
        this.context = context.getApplicationContext();
        if (options != null) {
            this.options = options;
        }
    }

    public Context getContext() {
        return context;
    }

    public EMOptions getOptions() {
        return options;
    }

    public void login(String username, String password, EMCallBack callback) {
        if (username == null || username.isEmpty()) {
            callback.onError(EMError.INVALID_USER_NAME, "no user name");
            return;
        }
        if (loggedInUser != null && !loggedInUser.equals(username)) {
            logout(true);
        }
        loggedInUser = username;
        for (EMConnectionListener l : connectionListeners) {
            l.onConnected();
        }
        callback.onSuccess();
    }

    public int logout(boolean unbindToken) {
        loggedInUser = null;
        callManager.reset();
        return 0;
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        logout(unbindToken);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public boolean isLoggedInBefore() {
        return loggedInUser != null;
    }

    /** Connected whenever someone is logged in: the server is in this process. */
    public boolean isConnected() {
        return loggedInUser != null;
    }

    /** The logged-in user, or inside runAs the user acted for. */
    public String getCurrentUser() {
        String acting = ACTING.get();
        return acting != null ? acting : loggedInUser;
    }

    /** Runs the logged-in user's listeners as that user, also when a peer's move (runAs) set them off. */
    static void hear(Runnable listeners) {
        String before = ACTING.get();
        ACTING.remove();
        try {
            listeners.run();
        } finally {
            ACTING.set(before);
        }
    }

    /** Whether user is the one logged in here, whose listeners hear what reaches it. */
    boolean isListening(String user) {
        return user != null && user.equals(loggedInUser);
    }

    public void sendHMSPushTokenToServer(String token) {
        synchronized (this) {
            hmsPushToken = token;
        }
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMPushManager pushManager() {
        return pushManager;
    }

    public EMCallManager callManager() {
        return callManager;
    }

    /** user's conversations (the server's copy), made on first use. */
    synchronized Map<String, EMConversation> conversationsOf(String user) {
        return conversations.computeIfAbsent(user, u -> new LinkedHashMap<>());
    }

    synchronized EMConversation conversation(String user, String id, EMConversation.EMConversationType type, boolean create) {
        Map<String, EMConversation> mine = conversationsOf(user);
        EMConversation c = mine.get(id);
        if (c == null && create) {
            c = new EMConversation(id, type);
            mine.put(id, c);
        }
        return c;
    }
}
