/*
 * Holds a count and a list of dated rows, together with an error code and a message. The outer
 * object holds one DataBean, which pairs an int Total with a list of RowsBean entries; all three
 * classes implement Serializable. RowsBean adds two derived readers on top of its plain accessors.
 * getWeekString turns the Week number into a Chinese weekday label, and getShortDate cuts Date
 * down to its first ten characters.
 */
package com.solriza.sdey.entity;

import java.io.Serializable;
import java.util.List;

public class DoctorTimeLineBean implements Serializable{

    private String errorcode;
    private String message;
    private DataBean data;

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

    public static class DataBean implements Serializable{

        /**
         * Total is stored separately from Rows, and nothing here ties it to Rows.size(); it reads
         * 0 when unset.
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

        public static class RowsBean implements Serializable{

            private String HID;
            private String Date;
            /**
             * Primitive int that defaults to 0 when never set, a value getWeekString maps to the
             * unknown label.
             */
            private int Week;
            private String APW;
            private String DocID;
            private String DeptID;
            private String HospitalName;
            private String DeptName;
            private String DoctorName;
            private String DoctorLevelName;
            /**
             * Primitive int, so it reads 0 when never set.
             */
            private int Num;
            private String Type;

            /**
             * Maps Week values 1 through 7 to the labels 周一 through 周日, Monday through Sunday, so
             * Monday is 1 and Sunday is 7. Any other value, including the unset default 0 or an
             * out-of-range 8, falls through to default and gives 未知 ("unknown"). Example: Week 3
             * returns 周三.
             */
            public String getWeekString(){
                String string;
                switch (Week){
                    case 1:
                        string = "周一";
                        break;
                    case 2:
                        string = "周二";
                        break;
                    case 3:
                        string = "周三";
                        break;
                    case 4:
                        string = "周四";
                        break;
                    case 5:
                        string = "周五";
                        break;
                    case 6:
                        string = "周六";
                        break;
                    case 7:
                        string = "周日";
                        break;
                    default:
                        string = "未知";
                }
                return string;
            }

            /**
             * Returns the first ten characters of Date. Date must be non-null and at least ten
             * characters long, or a NullPointerException or StringIndexOutOfBoundsException is
             * thrown. A value of exactly ten characters comes back whole; for a 19-character
             * value, the last nine are dropped.
             */
            public String getShortDate(){
                return Date.substring(0,10);
            }
            public String getHID() {
                return HID;
            }

            public void setHID(String HID) {
                this.HID = HID;
            }

            public String getDate() {
                return Date;
            }

            public void setDate(String Date) {
                this.Date = Date;
            }

            public int getWeek() {
                return Week;
            }

            public void setWeek(int Week) {
                this.Week = Week;
            }

            public String getAPW() {
                return APW;
            }

            public void setAPW(String APW) {
                this.APW = APW;
            }

            public String getDocID() {
                return DocID;
            }

            public void setDocID(String DocID) {
                this.DocID = DocID;
            }

            public String getDeptID() {
                return DeptID;
            }

            public void setDeptID(String DeptID) {
                this.DeptID = DeptID;
            }

            public String getHospitalName() {
                return HospitalName;
            }

            public void setHospitalName(String HospitalName) {
                this.HospitalName = HospitalName;
            }

            public String getDeptName() {
                return DeptName;
            }

            public void setDeptName(String DeptName) {
                this.DeptName = DeptName;
            }

            public String getDoctorName() {
                return DoctorName;
            }

            public void setDoctorName(String DoctorName) {
                this.DoctorName = DoctorName;
            }

            public String getDoctorLevelName() {
                return DoctorLevelName;
            }

            public void setDoctorLevelName(String DoctorLevelName) {
                this.DoctorLevelName = DoctorLevelName;
            }

            public int getNum() {
                return Num;
            }

            public void setNum(int Num) {
                this.Num = Num;
            }

            public String getType() {
                return Type;
            }

            public void setType(String Type) {
                this.Type = Type;
            }
        }
    }
}
