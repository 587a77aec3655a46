package com.solriza.sdey.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One report file; data.DownloadUrl is the PDF to show.
 */
public class ReportDetail extends BaseEntity<ReportDetail.Child> {

    public static class Child implements Serializable {
        @SerializedName("DownloadUrl")
        private String DownloadUrl;

        public String getDownloadUrl() {
            return DownloadUrl;
        }
    }
}
