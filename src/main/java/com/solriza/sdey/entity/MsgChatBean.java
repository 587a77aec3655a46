/*
 * Carries one message-plan record as nine String properties with plain accessors and no logic. It
 * implements Serializable so instances can be written with Java serialization, for example into an
 * Android Bundle. Counts, statuses and timestamps all stay text, and nothing here parses or checks
 * them.
 */
package com.solriza.sdey.entity;

import java.io.Serializable;

public class MsgChatBean implements Serializable {

    private String PlanType;
    private String IntStatus;
    private String id;
    private String visitsId;
    /**
     * The send count is kept as text. Parse both it and MaxCommunicationNumber before comparing
     * them, because string order puts "10" before "9".
     */
    private String sendNum;
    private String addTime;
    private String updateTime;
    private String SendMsgConfigStatus;
    private String MaxCommunicationNumber;

    public String getPlanType() {
        return PlanType;
    }

    /**
     * The parameter is lower-case, so the upper-case field is assigned without this; the same
     * pattern recurs in the other capitalised setters.
     */
    public void setPlanType(String planType) {
        PlanType = planType;
    }

    public String getIntStatus() {
        return IntStatus;
    }

    public void setIntStatus(String intStatus) {
        IntStatus = intStatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVisitsId() {
        return visitsId;
    }

    public void setVisitsId(String visitsId) {
        this.visitsId = visitsId;
    }

    public String getSendNum() {
        return sendNum;
    }

    public void setSendNum(String sendNum) {
        this.sendNum = sendNum;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getSendMsgConfigStatus() {
        return SendMsgConfigStatus;
    }

    public void setSendMsgConfigStatus(String sendMsgConfigStatus) {
        SendMsgConfigStatus = sendMsgConfigStatus;
    }

    public String getMaxCommunicationNumber() {
        return MaxCommunicationNumber;
    }

    public void setMaxCommunicationNumber(String maxCommunicationNumber) {
        MaxCommunicationNumber = maxCommunicationNumber;
    }
}
