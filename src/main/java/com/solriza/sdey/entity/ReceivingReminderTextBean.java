/*
 * Holds one reminder text string, with a getter and setter that pass it through unchanged.
 */
package com.solriza.sdey.entity;

public class ReceivingReminderTextBean {

    private String ReminderText;

    public String getReminderText() {
        return ReminderText;
    }

    public void setReminderText(String ReminderText) {
        this.ReminderText = ReminderText;
    }
}
