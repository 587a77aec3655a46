// Stand-in for the Tencent IM SDK's message class, which no registry serves here: only the
// members this app calls.
package com.tencent.imsdk.v2;

/** An IM message: who sent it, whether the logged-in user did, and its cloud custom data. */
public class V2TIMMessage {
    private String sender;
    private boolean self;
    private String cloudCustomData;

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    /** The app's JSON attached to the message; "" when none. */
    public String getCloudCustomData() {
        return cloudCustomData == null ? "" : cloudCustomData;
    }

    public void setCloudCustomData(String data) {
        this.cloudCustomData = data;
    }
}
