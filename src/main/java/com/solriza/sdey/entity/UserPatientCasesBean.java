/*
 * Holds a reply made of an error code, a message and a data object that pairs an int total with a
 * list of row records. Of the 40 row fields, 13 are String and the other 27 are declared Object,
 * so whatever a mapper puts in those arrives untyped. Callers must check the runtime type of an
 * Object field before using it. No method here computes, validates or cross-checks anything; each
 * getter returns the stored value and each setter replaces it.
 */
package com.solriza.sdey.entity;

import java.util.List;

public class UserPatientCasesBean {

    /**
     * errorcode and message are plain strings with no rule tying them to data; data can be null
     * whatever they hold.
     */
    private String errorcode;
    private String message;
    /**
     * Null until set, so getData().getRows() throws NullPointerException on a reply that carries
     * no data object.
     */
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

    /**
     * Total is stored apart from Rows, and nothing here keeps Total equal to Rows.size(). For
     * example, Total may read 25 while Rows holds 10 entries, or Total may read 0 while Rows is
     * non-empty.
     */
    public static class DataBean {

        /**
         * Primitive, so an absent value reads as 0, not null.
         */
        private int Total;
        /**
         * Null, not empty, when never set, so check it for null before looping; the getter hands
         * back this same list reference, not a copy.
         */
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

        /**
         * One row record; nothing parses dates, amounts or flags, so every conversion is left to
         * the caller.
         */
        public static class RowsBean {

            private String RegID;
            private String PID;
            private String CID;
            /**
             * A String, so date arithmetic or ordering needs the caller to parse it first;
             * comparing two such strings compares text, not time.
             */
            private String VisitDate;
            /**
             * Object-typed like most fields below. Under Gson's default handling an Object field
             * receives a String, Boolean, Double, List, Map or null, according to the JSON value.
             * A JSON number 5 therefore arrives as Double 5.0, and casting it to String or Integer
             * throws ClassCastException.
             */
            private Object Week;
            private Object Apw;
            private String HID;
            private String DeptID;
            private String DeptName;
            private String DocID;
            private String DoctorName;
            private String VisitType;
            /**
             * Flags such as IsMedicare and IsEmergency are Object rather than boolean, so there is
             * no false default: an unset flag reads as null, and testing it needs a null and type
             * check first.
             */
            private Object IsMedicare;
            private Object MedicareID;
            private Object MedicareType;
            private Object RegMedType;
            private Object MTCode;
            private Object IDNumber;
            private Object GIDNumber;
            private String Name;
            /**
             * Object here, while UserInfoGsonBean.DataBean declares Sex as String, so a value
             * cannot be moved from one to the other without converting it.
             */
            private Object Sex;
            private Object Birthday;
            private Object CertType;
            private Object Phone;
            private Object RegCode;
            private Object QueueNum;
            private Object SourceCode;
            /**
             * The cost and pay fields from RegCost through TotalPay are all Object. No code sums
             * them or checks that TotalPay matches its parts, so any arithmetic must first convert
             * each value to a number.
             */
            private Object RegCost;
            private Object CheckCost;
            private Object MedAccountPay;
            private Object SelfAccountPay;
            private Object SelfRealPay;
            private Object TotalPay;
            private Object RegStatus;
            /**
             * AddTime and UpdateTime are untyped; nothing here orders them or checks that
             * UpdateTime is not earlier than AddTime.
             */
            private Object AddTime;
            private Object UpdateTime;
            private Object IsEmergency;
            private Object PromptMsg;
            /**
             * HospitalName and VisitName return to String typing and read as null when never set.
             */
            private String HospitalName;
            private String VisitName;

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

            public String getCID() {
                return CID;
            }

            public void setCID(String CID) {
                this.CID = CID;
            }

            public String getVisitDate() {
                return VisitDate;
            }

            public void setVisitDate(String VisitDate) {
                this.VisitDate = VisitDate;
            }

            public Object getWeek() {
                return Week;
            }

            public void setWeek(Object Week) {
                this.Week = Week;
            }

            public Object getApw() {
                return Apw;
            }

            public void setApw(Object Apw) {
                this.Apw = Apw;
            }

            public String getHID() {
                return HID;
            }

            public void setHID(String HID) {
                this.HID = HID;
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

            public String getDocID() {
                return DocID;
            }

            public void setDocID(String DocID) {
                this.DocID = DocID;
            }

            public String getDoctorName() {
                return DoctorName;
            }

            public void setDoctorName(String DoctorName) {
                this.DoctorName = DoctorName;
            }

            public String getVisitType() {
                return VisitType;
            }

            public void setVisitType(String VisitType) {
                this.VisitType = VisitType;
            }

            public Object getIsMedicare() {
                return IsMedicare;
            }

            public void setIsMedicare(Object IsMedicare) {
                this.IsMedicare = IsMedicare;
            }

            public Object getMedicareID() {
                return MedicareID;
            }

            public void setMedicareID(Object MedicareID) {
                this.MedicareID = MedicareID;
            }

            public Object getMedicareType() {
                return MedicareType;
            }

            public void setMedicareType(Object MedicareType) {
                this.MedicareType = MedicareType;
            }

            public Object getRegMedType() {
                return RegMedType;
            }

            public void setRegMedType(Object RegMedType) {
                this.RegMedType = RegMedType;
            }

            public Object getMTCode() {
                return MTCode;
            }

            public void setMTCode(Object MTCode) {
                this.MTCode = MTCode;
            }

            public Object getIDNumber() {
                return IDNumber;
            }

            public void setIDNumber(Object IDNumber) {
                this.IDNumber = IDNumber;
            }

            public Object getGIDNumber() {
                return GIDNumber;
            }

            public void setGIDNumber(Object GIDNumber) {
                this.GIDNumber = GIDNumber;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public Object getSex() {
                return Sex;
            }

            public void setSex(Object Sex) {
                this.Sex = Sex;
            }

            public Object getBirthday() {
                return Birthday;
            }

            public void setBirthday(Object Birthday) {
                this.Birthday = Birthday;
            }

            public Object getCertType() {
                return CertType;
            }

            public void setCertType(Object CertType) {
                this.CertType = CertType;
            }

            public Object getPhone() {
                return Phone;
            }

            public void setPhone(Object Phone) {
                this.Phone = Phone;
            }

            public Object getRegCode() {
                return RegCode;
            }

            public void setRegCode(Object RegCode) {
                this.RegCode = RegCode;
            }

            public Object getQueueNum() {
                return QueueNum;
            }

            public void setQueueNum(Object QueueNum) {
                this.QueueNum = QueueNum;
            }

            public Object getSourceCode() {
                return SourceCode;
            }

            public void setSourceCode(Object SourceCode) {
                this.SourceCode = SourceCode;
            }

            public Object getRegCost() {
                return RegCost;
            }

            public void setRegCost(Object RegCost) {
                this.RegCost = RegCost;
            }

            public Object getCheckCost() {
                return CheckCost;
            }

            public void setCheckCost(Object CheckCost) {
                this.CheckCost = CheckCost;
            }

            public Object getMedAccountPay() {
                return MedAccountPay;
            }

            public void setMedAccountPay(Object MedAccountPay) {
                this.MedAccountPay = MedAccountPay;
            }

            public Object getSelfAccountPay() {
                return SelfAccountPay;
            }

            public void setSelfAccountPay(Object SelfAccountPay) {
                this.SelfAccountPay = SelfAccountPay;
            }

            public Object getSelfRealPay() {
                return SelfRealPay;
            }

            public void setSelfRealPay(Object SelfRealPay) {
                this.SelfRealPay = SelfRealPay;
            }

            public Object getTotalPay() {
                return TotalPay;
            }

            public void setTotalPay(Object TotalPay) {
                this.TotalPay = TotalPay;
            }

            public Object getRegStatus() {
                return RegStatus;
            }

            public void setRegStatus(Object RegStatus) {
                this.RegStatus = RegStatus;
            }

            public Object getAddTime() {
                return AddTime;
            }

            public void setAddTime(Object AddTime) {
                this.AddTime = AddTime;
            }

            public Object getUpdateTime() {
                return UpdateTime;
            }

            public void setUpdateTime(Object UpdateTime) {
                this.UpdateTime = UpdateTime;
            }

            public Object getIsEmergency() {
                return IsEmergency;
            }

            public void setIsEmergency(Object IsEmergency) {
                this.IsEmergency = IsEmergency;
            }

            public Object getPromptMsg() {
                return PromptMsg;
            }

            public void setPromptMsg(Object PromptMsg) {
                this.PromptMsg = PromptMsg;
            }

            public String getHospitalName() {
                return HospitalName;
            }

            public void setHospitalName(String HospitalName) {
                this.HospitalName = HospitalName;
            }

            public String getVisitName() {
                return VisitName;
            }

            public void setVisitName(String VisitName) {
                this.VisitName = VisitName;
            }
        }
    }
}
