/*
 * Holds the recording entries of one consultation. Both classes are Serializable, so the whole
 * bean can travel in an Intent or Bundle. Only videoName can change after parsing; the other
 * fields are read-only.
 */
package com.solriza.sdey.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The recordings of one remote consultation.
 */
public class ConsultationVideoBean implements Serializable {
    /**
     * Null when the JSON has no realtimeFileList key.
     */
    @SerializedName("realtimeFileList")
    private List<ConsultationVideoINfoBean> realtimeFileList;

    public List<ConsultationVideoINfoBean> getRealtimeFileList() {
        return realtimeFileList;
    }

    /**
     * One recording; startTime is epoch milliseconds as text. videoName is set by the app.
     */
    public static class ConsultationVideoINfoBean implements Serializable {
        @SerializedName("fileUrl")
        private String fileUrl;
        @SerializedName("videoName")
        private String videoName;
        @SerializedName("startTime")
        private String startTime;

        public String getFileUrl() {
            return fileUrl;
        }

        public String getVideoName() {
            return videoName;
        }

        /**
         * The only setter; it lets the app label a recording.
         */
        public void setVideoName(String videoName) {
            this.videoName = videoName;
        }

        /**
         * Returned as text, so callers must parse it into a number before using it as a time.
         */
        public String getStartTime() {
            return startTime;
        }
    }
}
