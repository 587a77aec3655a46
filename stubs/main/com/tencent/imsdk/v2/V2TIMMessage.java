// Stand-in for the Tencent IM SDK's message class, which no registry serves here: only the
// members this app calls.
package com.tencent.imsdk.v2;

/** An IM message: whether the logged-in user sent it, and its cloud custom data. */
public class V2TIMMessage {
    private boolean self;
    private String cloudCustomData;

    public boolean isSelf() {
        return self;
    }

    /** The app's JSON attached to the message; "" when none. */
    public String getCloudCustomData() {
        return cloudCustomData == null ? "" : cloudCustomData;
    }

    public void setCloudCustomData(String data) {
        this.cloudCustomData = data;
    }
}
