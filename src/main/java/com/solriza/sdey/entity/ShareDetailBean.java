/*
 * Holds a response made of a result string, a message and a list of DataBean records. Each record
 * carries an identifier, text, photo, time, counts, flags and department fields. Every field is
 * reached through a plain getter and setter with no checks or conversion. The field names in
 * DataBean begin with a capital letter, and the accessors are named after them.
 */
package com.solriza.sdey.entity;

import java.util.List;

public class ShareDetailBean {

    private String result;
    private String message;
    /**
     * Null until set. The setter stores the given list reference, so the caller's later edits to
     * that list show through.
     */
    private List<DataBean> data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String CircleofFriendsID;
        /**
         * DocID and Postion are typed Object, so their runtime type depends on whatever value was
         * stored. Callers must check it before casting.
         */
        private Object DocID;
        private String RDID;
        private String Msg;
        private String Photo;
        private String AddTime;
        /**
         * Fabulous, IsCom, Power and IsCheck are primitive ints. They can never be null, so a
         * value that was never set reads as 0 and cannot be told apart from a real 0.
         */
        private int Fabulous;
        private Object Postion;
        private int IsCom;
        private int Power;
        private int IsCheck;
        private String Title;
        private String Ckey;
        private String DeptID;
        private String DeptName;

        public String getCircleofFriendsID() {
            return CircleofFriendsID;
        }

        public void setCircleofFriendsID(String CircleofFriendsID) {
            this.CircleofFriendsID = CircleofFriendsID;
        }

        public Object getDocID() {
            return DocID;
        }

        public void setDocID(Object DocID) {
            this.DocID = DocID;
        }

        public String getRDID() {
            return RDID;
        }

        public void setRDID(String RDID) {
            this.RDID = RDID;
        }

        public String getMsg() {
            return Msg;
        }

        public void setMsg(String Msg) {
            this.Msg = Msg;
        }

        public String getPhoto() {
            return Photo;
        }

        public void setPhoto(String Photo) {
            this.Photo = Photo;
        }

        public String getAddTime() {
            return AddTime;
        }

        public void setAddTime(String AddTime) {
            this.AddTime = AddTime;
        }

        public int getFabulous() {
            return Fabulous;
        }

        public void setFabulous(int Fabulous) {
            this.Fabulous = Fabulous;
        }

        public Object getPostion() {
            return Postion;
        }

        public void setPostion(Object Postion) {
            this.Postion = Postion;
        }

        public int getIsCom() {
            return IsCom;
        }

        public void setIsCom(int IsCom) {
            this.IsCom = IsCom;
        }

        public int getPower() {
            return Power;
        }

        public void setPower(int Power) {
            this.Power = Power;
        }

        public int getIsCheck() {
            return IsCheck;
        }

        public void setIsCheck(int IsCheck) {
            this.IsCheck = IsCheck;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getCkey() {
            return Ckey;
        }

        public void setCkey(String Ckey) {
            this.Ckey = Ckey;
        }

        public String getDeptID() {
            return DeptID;
        }

        public void setDeptID(String DeptID) {
            this.DeptID = DeptID;
        }

        public String getDeptName() {
            return DeptName;
        }

        public void setDeptName(String DeptName) {
            this.DeptName = DeptName;
        }
    }
}
