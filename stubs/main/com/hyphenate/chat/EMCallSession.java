// Stand-in for the Hyphenate (Easemob) chat SDK, whose cloud and native core no registry serves
// here: only the members this app calls. Client and server run together in memory (see EMClient).
package com.hyphenate.chat;

/** The call going on: the caller's extension text and the server's record id. */
public class EMCallSession {
    private final String ext;
    private final String serverRecordId;

    EMCallSession(String ext, String serverRecordId) {
        this.ext = ext;
        this.serverRecordId = serverRecordId;
    }

    public String getExt() {
        return ext;
    }

    public String getServerRecordId() {
        return serverRecordId;
    }
}
