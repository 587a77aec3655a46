// Stand-in for the Hyphenate (Easemob) chat SDK, whose cloud and native core no registry serves
// here: only the members this app calls. Client and server run together in memory (see EMClient).
package com.hyphenate;

public interface EMGroupChangeListener {
    default void onMemberJoined(String groupId, String member) {
    }

    default void onMemberExited(String groupId, String member) {
    }

    /** The logged-in user was removed from the group by its owner. */
    default void onUserRemoved(String groupId, String groupName) {
    }

    default void onGroupDestroyed(String groupId, String groupName) {
    }
}
