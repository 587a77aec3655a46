/*
 * Gson model of the doctor list for an MDT request: data wraps rows, and each RowsBean gives one
 * doctor's RdId, DocName and DocProf. A null data or rows means the answer carried none, so
 * callers should check before iterating.
 */
package com.solriza.sdey.entity;

import java.util.List;

/**
 * Envelope of errorcode, message and data; "00000000" in errorcode is success.
 */
public class SelectMDTDoctorBean {
    private String errorcode;
    private String message;
    private DataBean data;

    public String getErrorcode() {
        return errorcode;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        /**
         * RdId, DocName and DocProf are filled only from keys with exactly this spelling, case
         * included.
         */
        public static class RowsBean {
            private String RdId;
            private String DocName;
            private String DocProf;

            public String getRdId() {
                return RdId;
            }

            public String getDocName() {
                return DocName;
            }

            public String getDocProf() {
                return DocProf;
            }
        }
    }
}
