/*
 * Pairs an Integer message type with text content; the type is boxed, so it stays null when unset,
 * and unboxing that null to int throws NullPointerException.
 */
package com.solriza.sdey.entity;

public class CheckReturnIntgBean {

    private Integer MsgType;
    private String MsgContent;

    public Integer getMsgType() {
        return MsgType;
    }

    public void setMsgType(Integer MsgType) {
        this.MsgType = MsgType;
    }

    public String getMsgContent() {
        return MsgContent;
    }

    public void setMsgContent(String MsgContent) {
        this.MsgContent = MsgContent;
    }
}
