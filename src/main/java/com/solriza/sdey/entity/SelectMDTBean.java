/*
 * Models a list of selectable MDT schemes. The outer object holds data, message and errorcode,
 * DataBean holds a Total count and a Rows list, and each RowsBean describes one scheme. Only
 * RowsBean is Serializable. Every accessor stores or returns its field unchanged.
 */
package com.solriza.sdey.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 选择mtd
 */
public class SelectMDTBean {

    private DataBean data;
    private String message;
    private String errorcode;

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
         * Total defaults to 0 and is not tied to Rows.size(); Rows stays null until setRows runs.
         */
        private int Total;
        private List<RowsBean> Rows;

        public int getTotal() {
            return Total;
        }

        public void setTotal(int Total) {
            this.Total = Total;
        }

        public List<RowsBean> getRows() {
            return Rows;
        }

        public void setRows(List<RowsBean> Rows) {
            this.Rows = Rows;
        }

        public static class RowsBean implements Serializable {

            private String MID;
            private String SchemeName;
            private String Description;
            /**
             * OrderNum is only stored; nothing in this class sorts rows by it, so list order is
             * whatever order Rows was given in.
             */
            private int OrderNum;
            private boolean IsEnabled;

            public String getMID() {
                return MID;
            }

            public void setMID(String MID) {
                this.MID = MID;
            }

            public String getSchemeName() {
                return SchemeName;
            }

            public void setSchemeName(String SchemeName) {
                this.SchemeName = SchemeName;
            }

            public String getDescription() {
                return Description;
            }

            public void setDescription(String Description) {
                this.Description = Description;
            }

            public int getOrderNum() {
                return OrderNum;
            }

            public void setOrderNum(int OrderNum) {
                this.OrderNum = OrderNum;
            }

            /**
             * The getter name doubles the prefix because it is formed from the field name
             * IsEnabled; it returns false for a row whose flag was never set.
             */
            public boolean isIsEnabled() {
                return IsEnabled;
            }

            public void setIsEnabled(boolean IsEnabled) {
                this.IsEnabled = IsEnabled;
            }
        }
    }
}
