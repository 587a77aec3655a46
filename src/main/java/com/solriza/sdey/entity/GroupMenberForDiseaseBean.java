/*
 * Read-only model for a paged list of doctor rows. @SerializedName binds each PascalCase JSON key
 * to a camelCase field, and only getters are exposed, so values can come only from a parser that
 * writes fields directly, such as Gson. Total is a boxed Integer and may be null when the key is
 * absent; nothing here checks it against the number of rows.
 */
package com.solriza.sdey.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupMenberForDiseaseBean {

    @SerializedName("Total")
    private Integer total;
    @SerializedName("Rows")
    private List<RowsBean> rows;

    public Integer getTotal() {
        return total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * Static nested, so a reflective parser can create rows without an outer instance.
     */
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
        /**
         * doctorLevelMeaning and phone are Object, so they hold whatever JSON type arrives and
         * need a type check before use.
         */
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
        /**
         * Boxed Integer, so a missing ROWID stays null, and unboxing it into an int would throw
         * NullPointerException.
         */
        @SerializedName("ROWID")
        private Integer rOWID;
        @SerializedName("Phone")
        private Object phone;

        public String getHID() {
            return hID;
        }

        public String getDeptID() {
            return deptID;
        }

        public String getDocID() {
            return docID;
        }

        public String getDocCID() {
            return docCID;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public String getDeptName() {
            return deptName;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public String getPhotoBase64() {
            return photoBase64;
        }

        public String getSex() {
            return sex;
        }

        public Object getDoctorLevelMeaning() {
            return doctorLevelMeaning;
        }

        public String getDoctorLevel() {
            return doctorLevel;
        }

        public String getIsAdded() {
            return isAdded;
        }

        public String getType() {
            return type;
        }

        public String getOrderNoType() {
            return orderNoType;
        }

        public Integer getROWID() {
            return rOWID;
        }

        public Object getPhone() {
            return phone;
        }
    }
}
