package com.solriza.sdey.ui.doctor_tui_chat.bean.message;

import com.tencent.imsdk.v2.V2TIMMessage;

import java.io.Serializable;

/**
 * A chat message as the TUI message list binds it: the IM message it wraps.
 */
public class TUIMessageBean implements Serializable {
    private V2TIMMessage v2TIMMessage;

    public V2TIMMessage getV2TIMMessage() {
        return v2TIMMessage;
    }

    public void setV2TIMMessage(V2TIMMessage v2TIMMessage) {
        this.v2TIMMessage = v2TIMMessage;
    }

    /**
     * Whether the logged-in user sent it.
     */
    public boolean isSelf() {
        return v2TIMMessage != null && v2TIMMessage.isSelf();
    }
}
