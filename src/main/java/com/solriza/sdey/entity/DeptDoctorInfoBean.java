/*
 * Holds one department record as plain strings: identifiers, name, description, order, flags,
 * address and search key, each with a getter and setter that store and return values unchanged. It
 * has the same field names as DepartmentListGsonBean.DepartmentInfo but types every one of them as
 * String, so values moved between the two need conversion.
 */
package com.solriza.sdey.entity;

public class DeptDoctorInfoBean {

    private String DeptID;
    private String HID;
    /**
     * A String where DepartmentInfo uses Object, so copying from that class needs a check that the
     * value really is a String.
     */
    private String ParentDeptID;
    private String DeptName;
    private String DeptDescription;
    /**
     * OrderNum is text here, so sorting by it compares strings: "10" sorts before "9" unless it is
     * parsed to a number first.
     */
    private String OrderNum;
    /**
     * The flags IsEnabled, IsDisplay and IsConsultation are text, so tests on them compare
     * strings.
     */
    private String IsEnabled;
    private String DeptType;
    private String SearchKey;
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

    public String getParentDeptID() {
        return ParentDeptID;
    }

    public void setParentDeptID(String ParentDeptID) {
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

    public String getOrderNum() {
        return OrderNum;
    }

    public void setOrderNum(String OrderNum) {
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

    public String getSearchKey() {
        return SearchKey;
    }

    public void setSearchKey(String SearchKey) {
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
