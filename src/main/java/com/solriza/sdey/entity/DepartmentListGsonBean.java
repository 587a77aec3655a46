/*
 * Models a reply whose data is a flat list of DepartmentInfo entries, wrapped with an error code
 * and message. Each entry holds identifiers, names, order, address and several flag values, and
 * its accessors store and return values unchanged with no defaults or checks. Entries are static
 * and Serializable, so one can be created and passed on without the wrapper.
 */
package com.solriza.sdey.entity;

import java.io.Serializable;
import java.util.List;

public class DepartmentListGsonBean {

    private String errorcode;
    private String message;
    /**
     * Unlike the paged replies, data here is the list itself with no total count; it is null until
     * set.
     */
    private List<DepartmentInfo> data;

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

    public List<DepartmentInfo> getData() {
        return data;
    }

    public void setData(List<DepartmentInfo> data) {
        this.data = data;
    }

    public static class DepartmentInfo implements Serializable {

        private String DeptID;
        private String HID;
        /**
         * Typed as Object, so it holds whatever value was stored, such as a string, a number or
         * null; callers must check its runtime type before casting.
         */
        private Object ParentDeptID;
        private String DeptName;
        private String DeptDescription;
        /**
         * A primitive int, so a missing value reads as 0, and an ascending sort by it puts unset
         * entries first.
         */
        private int OrderNum;
        /**
         * The flag fields are Strings, not booleans, so tests on them must compare text values.
         */
        private String IsEnabled;
        private String DeptType;
        /**
         * Also typed as Object, like ParentDeptID, so reading it as a String needs a type check
         * first.
         */
        private Object SearchKey;
        private String DeptAddress;
        private String IsDisplay;
        private String IsConsultation;

        public String getDeptID() {
            return DeptID;
        }

        public void setDeptID(String DeptID) {
            this.DeptID = DeptID;
        }

        public String getHID() {
            return HID;
        }

        public void setHID(String HID) {
            this.HID = HID;
        }

        public Object getParentDeptID() {
            return ParentDeptID;
        }

        public void setParentDeptID(Object ParentDeptID) {
            this.ParentDeptID = ParentDeptID;
        }

        public String getDeptName() {
            return DeptName;
        }

        public void setDeptName(String DeptName) {
            this.DeptName = DeptName;
        }

        public String getDeptDescription() {
            return DeptDescription;
        }

        public void setDeptDescription(String DeptDescription) {
            this.DeptDescription = DeptDescription;
        }

        public int getOrderNum() {
            return OrderNum;
        }

        public void setOrderNum(int OrderNum) {
            this.OrderNum = OrderNum;
        }

        public String getIsEnabled() {
            return IsEnabled;
        }

        public void setIsEnabled(String IsEnabled) {
            this.IsEnabled = IsEnabled;
        }

        public String getDeptType() {
            return DeptType;
        }

        public void setDeptType(String DeptType) {
            this.DeptType = DeptType;
        }

        public Object getSearchKey() {
            return SearchKey;
        }

        public void setSearchKey(Object SearchKey) {
            this.SearchKey = SearchKey;
        }

        public String getDeptAddress() {
            return DeptAddress;
        }

        public void setDeptAddress(String DeptAddress) {
            this.DeptAddress = DeptAddress;
        }

        public String getIsDisplay() {
            return IsDisplay;
        }

        public void setIsDisplay(String IsDisplay) {
            this.IsDisplay = IsDisplay;
        }

        public String getIsConsultation() {
            return IsConsultation;
        }

        public void setIsConsultation(String IsConsultation) {
            this.IsConsultation = IsConsultation;
        }
    }
}
