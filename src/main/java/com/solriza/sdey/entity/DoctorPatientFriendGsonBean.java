/*
 * Holds a list of PatientFriendBean entries alongside an error code and a message. Each entry
 * returns its values exactly as stored, with no defaults, so unset fields read as null or false.
 * Each entry also carries an initialLetter value, which is set only through its own setter.
 */
package com.solriza.sdey.entity;

import java.util.List;

public class DoctorPatientFriendGsonBean {

    private String errorcode;
    private String message;
    /**
     * Null until setData is called; getData hands back this same list, not a copy.
     */
    private List<PatientFriendBean> data;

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

    public List<PatientFriendBean> getData() {
        return data;
    }

    public void setData(List<PatientFriendBean> data) {
        this.data = data;
    }

    public static class PatientFriendBean {
        private String Title;
        private Object RDID;
        private String CID;
        private String PID;
        private String GroupID;
        /**
         * Name, RDID and PhotoUrl are typed Object, so their getters return any stored value
         * uncast and possibly null; callers must check the type before treating them as text.
         */
        private Object Name;
        private String Sex;
        private Object PhotoUrl;
        /**
         * Primitive boolean, so it reads false when never set.
         */
        private boolean IsAssistant;
        /**
         * Protected and lower-case, unlike the other fields, so it is reachable from subclasses
         * and the same package. getInitialLetter returns null until setInitialLetter is called.
         */
        protected String initialLetter;

        public String getInitialLetter() {
            return initialLetter;
        }

        public void setInitialLetter(String initialLetter) {
            this.initialLetter = initialLetter;
        }
        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public Object getRDID() {
            return RDID;
        }

        public void setRDID(Object RDID) {
            this.RDID = RDID;
        }

        public String getCID() {
            return CID;
        }

        public void setCID(String CID) {
            this.CID = CID;
        }

        public String getPID() {
            return PID;
        }

        public void setPID(String PID) {
            this.PID = PID;
        }

        public String getGroupID() {
            return GroupID;
        }

        public void setGroupID(String GroupID) {
            this.GroupID = GroupID;
        }

        public Object getName() {
            return Name;
        }

        public void setName(Object Name) {
            this.Name = Name;
        }

        public String getSex() {
            return Sex;
        }

        public void setSex(String Sex) {
            this.Sex = Sex;
        }

        public Object getPhotoUrl() {
            return PhotoUrl;
        }

        public void setPhotoUrl(Object PhotoUrl) {
            this.PhotoUrl = PhotoUrl;
        }

        /**
         * The "is" prefix is added in front of the property name IsAssistant, which gives the
         * doubled form isIsAssistant.
         */
        public boolean isIsAssistant() {
            return IsAssistant;
        }

        public void setIsAssistant(boolean IsAssistant) {
            this.IsAssistant = IsAssistant;
        }
    }
}
