/*
 * Gson model of the chat do-not-disturb query: getData gives the setting, and getErrorcode gives
 * the call's status.
 */
package com.solriza.sdey.entity;

/**
 * The chat do-not-disturb setting: status "1" is on, between startHour and endHour.
 */
public class GetEasemobNotificationBean {
    private String errorcode;
    private DataBean data;

    public String getErrorcode() {
        return errorcode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String status;
        /**
         * The hours are plain ints, so a missing key reads as 0 rather than null, and status stays
         * text that is compared as a string.
         */
        private int startHour;
        private int endHour;

        public String getStatus() {
            return status;
        }

        public int getStartHour() {
            return startHour;
        }

        public int getEndHour() {
            return endHour;
        }
    }
}
