/*
 * Holds one chat callback event as a plain data holder: the sender and operator accounts, the
 * group, timing and sequence values, and a list of message bodies, each described by
 * ChatSDMsgBodyBean. Every field is read and written through a matching getter and setter with no
 * checks, so whatever is stored comes back unchanged, including null. The field names keep their
 * capitalized and underscored spelling, and any binder that maps by field name depends on that
 * exact spelling.
 */
package com.solriza.sdey.entity;

import java.util.List;

public class ChatSDListBean {

    private String CloudCustomData;
    private String CallbackCommand;
    /**
     * The only primitive field here, so when no value is set it reads as 0 rather than null, and a
     * real 0 cannot be told apart from a missing time.
     */
    private long EventTime;
    private String From_Account;
    /**
     * One event can carry several bodies; the list is null until set, so callers that iterate it
     * must check for null first.
     */
    private List<ChatSDMsgBodyBean> MsgBody;
    private String GroupId;
    private String MsgPriority;
    /**
     * MsgSeq and MsgTime are kept as text, so sorting by them compares strings: "10" sorts before
     * "9" unless the caller parses them to numbers first.
     */
    private String MsgSeq;
    private String MsgTime;
    private String OnlineOnlyFlag;
    private String Operator_Account;
    private String Random;
    private String Type;

    public String getCloudCustomData() {
        return CloudCustomData;
    }

    public void setCloudCustomData(String cloudCustomData) {
        CloudCustomData = cloudCustomData;
    }

    public String getCallbackCommand() {
        return CallbackCommand;
    }

    public void setCallbackCommand(String callbackCommand) {
        CallbackCommand = callbackCommand;
    }

    public long getEventTime() {
        return EventTime;
    }

    public void setEventTime(long eventTime) {
        EventTime = eventTime;
    }

    public String getFrom_Account() {
        return From_Account;
    }

    public void setFrom_Account(String from_Account) {
        From_Account = from_Account;
    }

    public List<ChatSDMsgBodyBean> getMsgBody() {
        return MsgBody;
    }

    public void setMsgBody(List<ChatSDMsgBodyBean> msgBody) {
        MsgBody = msgBody;
    }

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }

    public String getMsgPriority() {
        return MsgPriority;
    }

    public void setMsgPriority(String msgPriority) {
        MsgPriority = msgPriority;
    }

    public String getMsgSeq() {
        return MsgSeq;
    }

    public void setMsgSeq(String msgSeq) {
        MsgSeq = msgSeq;
    }

    public String getMsgTime() {
        return MsgTime;
    }

    public void setMsgTime(String msgTime) {
        MsgTime = msgTime;
    }

    public String getOnlineOnlyFlag() {
        return OnlineOnlyFlag;
    }

    public void setOnlineOnlyFlag(String onlineOnlyFlag) {
        OnlineOnlyFlag = onlineOnlyFlag;
    }

    public String getOperator_Account() {
        return Operator_Account;
    }

    public void setOperator_Account(String operator_Account) {
        Operator_Account = operator_Account;
    }

    public String getRandom() {
        return Random;
    }

    public void setRandom(String random) {
        Random = random;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }
}
