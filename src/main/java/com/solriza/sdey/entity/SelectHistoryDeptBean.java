package com.solriza.sdey.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The departments used in earlier requests.
 */
public class SelectHistoryDeptBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable: passed back to the request screens as the "select_dept" extra.
     */
    public static class DataBean implements Serializable {
        private String CustomHistoryId;
        private String DeptName;

        public String getCustomHistoryId() {
            return CustomHistoryId;
        }

        public String getDeptName() {
            return DeptName;
        }
    }
}
