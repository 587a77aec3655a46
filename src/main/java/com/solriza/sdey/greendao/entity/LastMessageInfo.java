/*
 * Holds a summary of one conversation's latest message for a conversation list. It keeps ids for
 * the conversation, sender, receiver and message, the time in milliseconds, the chat SDK's
 * EMMessage type, direction and chat type, display text and names, an unread count, three
 * list-state flags (shown, pinned, chosen) and a map of extension attributes. It only stores
 * values. Each flag can be read through two getters, and isShow and isChoose each have two
 * setters, all touching one field, so any of them may be used.
 */
package com.solriza.sdey.greendao.entity;

import com.hyphenate.chat.EMMessage;

import java.util.Map;

public class LastMessageInfo {

    /**
     * Boxed, so it is null on a new instance; the full constructor assigns it from its lower-case
     * id parameter.
     */
    private Long Id;
    //会话id 群聊以g开头
    private String conversationid;
    //用户PID
    private String pid;
    //消息发送者cid
    private String msgFrom;
    //消息接收者cid
    private String msgTo;
    //该消息的毫秒数
    private long msgTime;
    //消息id
    private String msgID;

    //消息类型
    private EMMessage.Type msgType;

    //消息方向
    private EMMessage.Direct msgDirect ;

    //信息所属的聊天类型
    private EMMessage.ChatType chatType;

    //病人姓名
    private String patientName;
    //病人性别
    private String patientSex;
    //消息内容
    private String msgContent;

    //未读消息数
    private int unReadCount;

    //群聊组名
    private String groupName;

    //群id
    private String groupId;

    //消息是否显示
    private boolean isShow;

    //是否置顶
    private boolean topping;

    //是否勾选
    private boolean isChoose;

    //消息扩展属性
    private Map<String, Object> messageExt;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Reads the same field as getIsChoose, and setChoose writes the same field as setIsChoose.
     */
    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    /**
     * Shares its field with getIsShow, and setShow with setIsShow.
     */
    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    /**
     * Shares its field with getTopping; setTopping is the only setter for it.
     */
    public boolean isTopping() {
        return topping;
    }

    public void setTopping(boolean topping) {
        this.topping = topping;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Leaves references null, msgTime and unReadCount 0, and all three flags false.
     */
    public LastMessageInfo() {
    }

    /**
     * Takes 20 values in this order, with several String parameters side by side that compile even
     * when swapped. messageExt is stored as the same Map object the caller passed, not a copy.
     */
    public LastMessageInfo(Long id, String conversationid, String pid, String msgFrom, String msgTo, long msgTime, String msgID, EMMessage.Type msgType, EMMessage.Direct msgDirect, EMMessage.ChatType chatType, String patientName, String patientSex, String msgContent, int unReadCount, String groupName, String groupId, boolean isShow, boolean topping, boolean isChoose, Map<String, Object> messageExt) {
        Id = id;
        this.conversationid = conversationid;
        this.pid = pid;
        this.msgFrom = msgFrom;
        this.msgTo = msgTo;
        this.msgTime = msgTime;
        this.msgID = msgID;
        this.msgType = msgType;
        this.msgDirect = msgDirect;
        this.chatType = chatType;
        this.patientName = patientName;
        this.patientSex = patientSex;
        this.msgContent = msgContent;
        this.unReadCount = unReadCount;
        this.groupName = groupName;
        this.groupId = groupId;
        this.isShow = isShow;
        this.topping = topping;
        this.isChoose = isChoose;
        this.messageExt = messageExt;
    }

    public Long getId() {
        return Id;
    }

    public void setId(Long id) {
        Id = id;
    }

    public String getConversationid() {
        return conversationid;
    }

    public void setConversationid(String conversationid) {
        this.conversationid = conversationid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getMsgFrom() {
        return msgFrom;
    }

    public void setMsgFrom(String msgFrom) {
        this.msgFrom = msgFrom;
    }

    public String getMsgTo() {
        return msgTo;
    }

    public void setMsgTo(String msgTo) {
        this.msgTo = msgTo;
    }

    /**
     * Milliseconds as a primitive long, so it is 0 on an instance that was never given a time.
     */
    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    /**
     * Null unless set, here and for msgDirect and chatType; a switch on a null enum throws
     * NullPointerException, so check for null first.
     */
    public EMMessage.Type getMsgType() {
        return msgType;
    }

    public void setMsgType(EMMessage.Type msgType) {
        this.msgType = msgType;
    }

    public EMMessage.Direct getMsgDirect() {
        return msgDirect;
    }

    public void setMsgDirect(EMMessage.Direct msgDirect) {
        this.msgDirect = msgDirect;
    }

    public EMMessage.ChatType getChatType() {
        return chatType;
    }

    public void setChatType(EMMessage.ChatType chatType) {
        this.chatType = chatType;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientSex() {
        return patientSex;
    }

    public void setPatientSex(String patientSex) {
        this.patientSex = patientSex;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    /**
     * Plain int with no bounds check; any value, including a negative one, is stored as given.
     */
    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    /**
     * Returns the stored Map itself, so edits through the result change this object and any other
     * holder of that map alike.
     */
    public Map<String, Object> getMessageExt() {
        return messageExt;
    }

    public void setMessageExt(Map<String, Object> messageExt) {
        this.messageExt = messageExt;
    }

    public boolean getIsShow() {
        return this.isShow;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    /**
     * Same field as isTopping.
     */
    public boolean getTopping() {
        return this.topping;
    }

    public boolean getIsChoose() {
        return this.isChoose;
    }

    public void setIsChoose(boolean isChoose) {
        this.isChoose = isChoose;
    }
}
