// Stand-in for the Hyphenate (Easemob) chat SDK, whose cloud and native core no registry serves
// here: only the members this app calls. Client and server run together in memory (see EMClient).
package com.hyphenate;

public interface EMContactListener {
    default void onContactInvited(String username, String reason) {
    }

    default void onContactDeleted(String username) {
    }
}
