// Stand-in for the Hyphenate (Easemob) chat SDK, whose cloud and native core no registry serves
// here: only the members this app calls. Client and server run together in memory (see EMClient).
package com.hyphenate;

public interface EMConversationListener {
    void onCoversationUpdate();

    /** A read receipt for a whole conversation arrived. */
    default void onConversationRead(String from, String to) {
    }
}
