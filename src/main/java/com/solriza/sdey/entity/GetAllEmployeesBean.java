/*
 * Describes an employee-list response as a BaseEntity whose type argument is a list of Child
 * records, each a plain holder of string fields with matching getters and setters. Everything
 * besides the per-entry shape is inherited from BaseEntity; this file supplies only the type
 * argument.
 */
package com.solriza.sdey.entity;

import java.util.List;

/**
 * 获取所有员工的实体类
 */

public class GetAllEmployeesBean extends BaseEntity<List<GetAllEmployeesBean.Child>>{
    /**
     * Has the same field names and types as GetEmpByDeptIdOrRealNameBean.Child, but the two are
     * distinct types. A list of one cannot be assigned to the other, and a field added to one does
     * not appear in the other.
     */
    public static class Child {

        /**
         * Every field is a String, including OpTime, StartTime and EndTime, so no date or number
         * parsing happens here and callers receive raw text or null.
         */
        private String EmpID;
        private String DeptID;
        private String PostCode;
        private String OpTime;
        private String OpName;
        private String Status;
        private String StartTime;
        private String EndTime;
        private String RealName;
        private String Mobile;
        private String CardID;
        private String DeptName;
        /**
         * Field names keep their leading capitals, which ties each one to a key of the same
         * spelling when filled by name-based reflection; renaming a field stops it being filled.
         */
        private String PhotoUrl;
        private String Sex;
        private String RDID;
        private String CID;

        public String getEmpID() {
            return EmpID;
        }

        public void setEmpID(String EmpID) {
            this.EmpID = EmpID;
        }

        public String getDeptID() {
            return DeptID;
        }

        public void setDeptID(String DeptID) {
            this.DeptID = DeptID;
        }

        public String getPostCode() {
            return PostCode;
        }

        public void setPostCode(String PostCode) {
            this.PostCode = PostCode;
        }

        public String getOpTime() {
            return OpTime;
        }

        public void setOpTime(String OpTime) {
            this.OpTime = OpTime;
        }

        public String getOpName() {
            return OpName;
        }

        public void setOpName(String OpName) {
            this.OpName = OpName;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }

        public String getStartTime() {
            return StartTime;
        }

        public void setStartTime(String StartTime) {
            this.StartTime = StartTime;
        }

        public String getEndTime() {
            return EndTime;
        }

        public void setEndTime(String EndTime) {
            this.EndTime = EndTime;
        }

        public String getRealName() {
            return RealName;
        }

        public void setRealName(String RealName) {
            this.RealName = RealName;
        }

        public String getMobile() {
            return Mobile;
        }

        public void setMobile(String Mobile) {
            this.Mobile = Mobile;
        }

        public String getCardID() {
            return CardID;
        }

        public void setCardID(String CardID) {
            this.CardID = CardID;
        }

        public String getDeptName() {
            return DeptName;
        }

        public void setDeptName(String DeptName) {
            this.DeptName = DeptName;
        }

        public String getPhotoUrl() {
            return PhotoUrl;
        }

        public void setPhotoUrl(String PhotoUrl) {
            this.PhotoUrl = PhotoUrl;
        }

        public String getSex() {
            return Sex;
        }

        public void setSex(String Sex) {
            this.Sex = Sex;
        }

        public String getRDID() {
            return RDID;
        }

        public void setRDID(String RDID) {
            this.RDID = RDID;
        }

        public String getCID() {
            return CID;
        }

        public void setCID(String CID) {
            this.CID = CID;
        }
    }

}
