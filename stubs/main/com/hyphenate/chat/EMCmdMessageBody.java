// Stand-in for the Hyphenate (Easemob) chat SDK, whose cloud and native core no registry serves
// here: only the members this app calls. Client and server run together in memory (see EMClient).
package com.hyphenate.chat;

import android.os.Parcel;

/** A command message: never stored in a conversation, only handed to the message listeners. */
public class EMCmdMessageBody extends EMMessageBody {
    private final String action;
    private boolean deliverOnlineOnly;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }

    public void deliverOnlineOnly(boolean onlineOnly) {
        deliverOnlineOnly = onlineOnly;
    }

    @Override
    void write(Parcel out) {
        out.writeString("cmd");
        out.writeString(action);
        out.writeInt(deliverOnlineOnly ? 1 : 0);
    }

    @Override
    public String toString() {
        return "cmd:\"" + action + "\"";
    }
}
