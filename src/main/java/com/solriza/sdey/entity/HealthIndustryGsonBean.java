/*
 * Maps an envelope whose data holds a Total count and a list of rows, each row holding content
 * text, an image string, a name, a time and a photo URL. Two getters replace null: sex falls back
 * to "3" and content to "". Every other getter returns what was stored.
 */
package com.solriza.sdey.entity;

import java.util.List;

public class HealthIndustryGsonBean {

    private String errorcode;
    private String message;
    private DataBean data;

    public String getErrorcode() {
        return errorcode;
    }

    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Primitive int, so an absent total reads as 0. It is not derived from Rows.
         */
        private int Total;

        public int getTotal() {
            return Total;
        }

        public void setTotal(int total) {
            Total = total;
        }

        public List<RowsBean> getRows() {
            return Rows;
        }

        public void setRows(List<RowsBean> rows) {
            Rows = rows;
        }

        private List<RowsBean> Rows;


        public static class RowsBean {

            private String DynamicID;
            private String CID;

            public String getSex() {
                // A null sex is reported as the string "3" rather than null, so readers never see
                // null here; a stored empty string is returned as is.
                return Sex == null ? "3" : Sex;
            }

            public void setSex(String sex) {
                Sex = sex;
            }

            private String Sex;

            public String getDynamicID() {
                return DynamicID;
            }

            public void setDynamicID(String dynamicID) {
                DynamicID = dynamicID;
            }

            public String getCID() {
                return CID;
            }

            public void setCID(String CID) {
                this.CID = CID;
            }

            public String getDynamicContent() {
                // Null content becomes "", so length checks or text display can use the result
                // directly.
                return DynamicContent == null ? "" : DynamicContent;
            }

            public void setDynamicContent(String dynamicContent) {
                DynamicContent = dynamicContent;
            }

            public String getDynamicImgs() {
                // Images arrive as a single string, not a list, and no splitting is done here.
                return DynamicImgs;
            }

            public void setDynamicImgs(String dynamicImgs) {
                DynamicImgs = dynamicImgs;
            }

            private String DynamicContent;
            private String DynamicImgs;
            private String Name;

            public String getName() {
                return Name;
            }

            public void setName(String name) {
                Name = name;
            }

            public String getAddTime() {
                return AddTime;
            }

            public void setAddTime(String addTime) {
                AddTime = addTime;
            }

            private String AddTime;

            public String getPhotoUrl() {
                return PhotoUrl;
            }

            public void setPhotoUrl(String photoUrl) {
                PhotoUrl = photoUrl;
            }

            private String PhotoUrl;


        }
    }
}
