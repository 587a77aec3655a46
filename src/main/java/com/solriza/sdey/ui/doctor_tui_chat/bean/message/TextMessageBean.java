/*
 * A chat message bean that carries a plain text body alongside the wrapped IM message.
 */
package com.solriza.sdey.ui.doctor_tui_chat.bean.message;

/**
 * A text message.
 */
public class TextMessageBean extends TUIMessageBean {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
