/*
 * Gson model of the OA child-department answer: BaseEntity carries a list of Child entries, and
 * each Child gives one department's id and name, read from the "DeptId" and "DeptName" keys.
 */
package com.solriza.sdey.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The child departments of one department (OA DeptRelation/GetDeptLevel).
 */
public class GetDeptLevelBean extends BaseEntity<List<GetDeptLevelBean.Child>> {

    /**
     * Serializable, so a Child can be put into an Intent extra or Bundle as it is.
     */
    public static class Child implements Serializable {
        @SerializedName("DeptId")
        private String DeptId;
        @SerializedName("DeptName")
        private String DeptName;

        public String getDeptId() {
            return DeptId;
        }

        public String getDeptName() {
            return DeptName;
        }
    }
}
