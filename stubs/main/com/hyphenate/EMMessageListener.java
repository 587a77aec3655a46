// Stand-in for the Hyphenate (Easemob) chat SDK, whose cloud and native core no registry serves
// here: only the members this app calls. Client and server run together in memory (see EMClient).
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

/** Told about messages that reach the logged-in user; called on the thread that delivered them. */
public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);

    default void onCmdMessageReceived(List<EMMessage> messages) {
    }

    /** The peer has read these messages, which the logged-in user sent. */
    default void onMessageRead(List<EMMessage> messages) {
    }

    default void onMessageDelivered(List<EMMessage> messages) {
    }

    /** The sender has recalled these messages; they are already gone from the conversations. */
    default void onMessageRecalled(List<EMMessage> messages) {
    }

    default void onMessageChanged(EMMessage message, Object change) {
    }
}
