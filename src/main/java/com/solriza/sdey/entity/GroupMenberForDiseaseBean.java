package com.solriza.sdey.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupMenberForDiseaseBean {

    /**
     * Total and ROWID are boxed Integer, so an absent value is null rather than 0, and unboxing it
     * throws.
     */
    @SerializedName("Total")
    private Integer total;
    @SerializedName("Rows")
    private List<RowsBean> rows;

    public static class RowsBean {

        @SerializedName("HID")
        private String hID;
        @SerializedName("DeptID")
        private String deptID;
        @SerializedName("DocID")
        private String docID;
        @SerializedName("DocCID")
        private String docCID;
        @SerializedName("DoctorName")
        private String doctorName;
        @SerializedName("DeptName")
        private String deptName;
        @SerializedName("PhotoUrl")
        private String photoUrl;
        @SerializedName("PhotoBase64")
        private String photoBase64;
        @SerializedName("Sex")
        private String sex;
        @SerializedName("DoctorLevelMeaning")
        private Object doctorLevelMeaning;
        @SerializedName("DoctorLevel")
        private String doctorLevel;
        @SerializedName("IsAdded")
        private String isAdded;
        @SerializedName("Type")
        private String type;
        @SerializedName("OrderNoType")
        private String orderNoType;
        @SerializedName("ROWID")
        private Integer rOWID;
        @SerializedName("Phone")
        private Object phone;
    }
}
