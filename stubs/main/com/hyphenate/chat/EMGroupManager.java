// Stand-in for the Hyphenate (Easemob) chat SDK, whose cloud and native core no registry serves
// here: only the members this app calls. Client and server run together in memory (see EMClient).
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Groups of the current user, as the chat server keeps them (the hospital's server makes them,
 * through EMClient.serverGroup). Any member invites (invitees join at once); the owner destroys.
 * The logged-in user's listeners hear what others do to its groups.
 */
public class EMGroupManager {
    private final EMClient client;
    private final List<EMGroupChangeListener> listeners = new CopyOnWriteArrayList<>();

    EMGroupManager(EMClient client) {
        this.client = client;
    }

    public void addGroupChangeListener(EMGroupChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private String me() throws HyphenateException {
        String me = client.getCurrentUser();
        if (me == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        return me;
    }

    private EMGroup group(String groupId) throws HyphenateException {
        synchronized (client) {
            EMGroup g = client.groups.get(groupId);
            if (g == null) {
                throw new HyphenateException(EMError.GROUP_INVALID_ID, "no group " + groupId);
            }
            return g;
        }
    }

    private EMGroup ownedGroup(String groupId, String me) throws HyphenateException {
        EMGroup g = group(groupId);
        if (!g.getOwner().equals(me)) {
            throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, me + " does not own group " + groupId);
        }
        return g;
    }

    /** Tells the logged-in user, when it is in the group and someone else acted. */
    private void tell(EMGroup g, String actor, Consumer<EMGroupChangeListener> event) {
        for (String user : g.everyone()) {
            if (client.isListening(user) && !user.equals(actor)) {
                EMClient.hear(() -> {
                    for (EMGroupChangeListener l : listeners) {
                        event.accept(l);
                    }
                });
            }
        }
    }

    /** Everything is in memory already. */
    public void loadAllGroups() {
    }

    /** The current user's groups. */
    public List<EMGroup> getJoinedGroupsFromServer() throws HyphenateException {
        String me = me();
        List<EMGroup> mine = new ArrayList<>();
        synchronized (client) {
            for (EMGroup g : client.groups.values()) {
                if (g.has(me)) {
                    mine.add(g);
                }
            }
        }
        return mine;
    }

    /** The group as the chat server keeps it, or null. */
    public EMGroup getGroup(String groupId) {
        synchronized (client) {
            return client.groups.get(groupId);
        }
    }

    public EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        me();
        return group(groupId);
    }

    /** The members beside the owner, pageSize at a time; cursor "" (or null) starts. */
    public EMCursorResult<List<String>> fetchGroupMembers(String groupId, String cursor, int pageSize) throws HyphenateException {
        me();
        List<String> members = group(groupId).getMembers();
        int from = cursor == null || cursor.isEmpty() ? 0 : Integer.parseInt(cursor);
        int to = Math.min(members.size(), from + pageSize);
        List<String> page = new ArrayList<>(members.subList(Math.min(from, to), to));
        return new EMCursorResult<>(page, to < members.size() ? String.valueOf(to) : "");
    }

    /** A member invites users, who join at once; error 303 when one of them is in already. */
    public void inviteUser(String groupId, String[] users, String reason) throws HyphenateException {
        String me = me();
        EMGroup g = group(groupId);
        if (!g.has(me)) {
            throw new HyphenateException(EMError.GROUP_NOT_JOINED, me + " is not in group " + groupId);
        }
        for (String u : users) {
            if (g.has(u)) {
                throw new HyphenateException(EMError.GROUP_ALREADY_JOINED, u + " is in group " + groupId + " already");
            }
        }
        for (String u : users) {
            g.addMember(u);
            tell(g, me, l -> l.onMemberJoined(groupId, u));
        }
    }

    /** The owner ends the group; the conversations stay. */
    public void destroyGroup(String groupId) throws HyphenateException {
        String me = me();
        EMGroup g = ownedGroup(groupId, me);
        synchronized (client) {
            client.groups.remove(groupId);
        }
        tell(g, me, l -> l.onGroupDestroyed(groupId, g.getGroupName()));
    }
}
