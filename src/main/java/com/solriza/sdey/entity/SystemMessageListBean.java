/*
 * A plain holder filled by setters, not by Gson, so it holds only what its builder copied. Nothing
 * here ties a field to a type, and every field stays null until it is set.
 */
package com.solriza.sdey.entity;

/**
 * One row of the system-message list, built from a chat message's attributes.
 * type "0" consultation, "1"/"2" page, "3" unread chats, "4" item.
 */
public class SystemMessageListBean {
    /**
     * type is a string, so a check against "0" needs equals; a number 0 or the text " 0" would not
     * match.
     */
    private String type;
    /**
     * The field and its accessors are spelled "tital"; any caller of getTital or setTital, and any
     * mapping by field name, depends on that spelling.
     */
    private String tital;
    private String content;
    private String time;
    private String route;
    private String consultationID;
    private String itemID;
    /**
     * msgId keeps the id of the chat message the row was built from, so the row can be matched
     * back to that message.
     */
    private String msgId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTital() {
        return tital;
    }

    public void setTital(String tital) {
        this.tital = tital;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public String getConsultationID() {
        return consultationID;
    }

    public void setConsultationID(String consultationID) {
        this.consultationID = consultationID;
    }

    public String getItemID() {
        return itemID;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
