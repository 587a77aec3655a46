/*
 * Reply envelope whose data is a list of reception entries, each a Serializable record of
 * registration, patient and doctor ids, personal details, an int age and an appointment type.
 * Accessors pass values through unchanged except getAppointType, which turns a missing type into
 * an empty string.
 */
package com.solriza.sdey.entity;

import java.io.Serializable;
import java.util.List;

public class PatientReceptionBean {

    private String errorcode;
    private String message;
    /**
     * data is a List here, null when the source sends none, and distinct from an empty list.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String RegID;
        private String PID;
        private String DocID;
        private String Name;
        private String Sex;
        private String Birthday;
        private String Phone;
        /**
         * Age is an int: 0 when absent, and a fractional or non-numeric source value cannot be
         * held.
         */
        private int Age;
        private String AppointType;

        /**
         * For example, a null AppointType yields "", so callers can call equals or length without
         * a null check; the field itself stays null, so Java serialization and code reading the
         * field directly still see null.
         */
        public String getAppointType() {
            // 为空时返回空字符串
            return AppointType==null?"":AppointType;
        }

        /**
         * Stores the value as given, including null; only the getter substitutes "".
         */
        public void setAppointType(String appointType) {
            AppointType = appointType;
        }

        public String getRegID() {
            return RegID;
        }

        public void setRegID(String RegID) {
            this.RegID = RegID;
        }

        public String getPID() {
            return PID;
        }

        public void setPID(String PID) {
            this.PID = PID;
        }

        public String getDocID() {
            return DocID;
        }

        public void setDocID(String DocID) {
            this.DocID = DocID;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getSex() {
            return Sex;
        }

        public void setSex(String Sex) {
            this.Sex = Sex;
        }

        public String getBirthday() {
            return Birthday;
        }

        public void setBirthday(String Birthday) {
            this.Birthday = Birthday;
        }

        public String getPhone() {
            return Phone;
        }

        public void setPhone(String Phone) {
            this.Phone = Phone;
        }

        public int getAge() {
            return Age;
        }

        public void setAge(int Age) {
            this.Age = Age;
        }
    }
}
