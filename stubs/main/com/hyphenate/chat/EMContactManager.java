// Stand-in for the Hyphenate (Easemob) chat SDK, whose cloud and native core no registry serves
// here: only the members this app calls. Client and server run together in memory (see EMClient).
package com.hyphenate.chat;

import com.hyphenate.EMContactListener;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Contacts of the current user, and invitations to become one. */
public class EMContactManager {
    private final EMClient client;
    private final List<EMContactListener> listeners = new CopyOnWriteArrayList<>();

    EMContactManager(EMClient client) {
        this.client = client;
    }

    public void addContactListener(EMContactListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private String me(String other) throws HyphenateException {
        String me = client.getCurrentUser();
        if (me == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        if (other == null || other.isEmpty() || other.equals(me)) {
            throw new HyphenateException(EMError.INVALID_USER_NAME, "not a contact for " + me + ": " + other);
        }
        return me;
    }

    /** Invites username: its listeners hear the invitation with reason; the app answers it on its own server. */
    public void addContact(String username, String reason) throws HyphenateException {
        String me = me(username);
        if (client.isListening(username)) {
            EMClient.hear(() -> {
                for (EMContactListener l : listeners) {
                    l.onContactInvited(me, reason);
                }
            });
        }
    }

    public void deleteContact(String username) throws HyphenateException {
        String me = me(username);
        for (EMContactListener l : listeners) {
            if (client.isListening(me)) {
                l.onContactDeleted(username);
            } else if (client.isListening(username)) {
                l.onContactDeleted(me);
            }
        }
    }
}
