/*
 * Wraps a reply carrying an error code, a message and a single patient record in data. The nested
 * record keeps identity, card and contact details as strings, plus a CID of open type, and its
 * accessors store and return values unchanged. data stays null whenever none is supplied, so
 * errorcode and message are the fields to check before reading it.
 */
package com.solriza.sdey.entity;

public class PatientInfoGsonBean {

    /**
     * errorcode is kept as text, so any success test compares it as a string, not as a number.
     */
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

    /**
     * Field names start with capitals; a binder that matches keys to field names, as Gson does by
     * default, needs the keys spelled exactly "PID", "Name" and so on.
     */
    public static class DataBean {

        private String PID;
        private String Name;
        private String Sex;
        private String Birthday;
        private String IDCard;
        private String MedCardType;
        private String MedCardID;
        private String GIDCard;
        private String AddTime;
        private String SourceType;
        private String Phone;
        /**
         * CID is typed Object, so a value of any shape is accepted; with Gson a number arrives as
         * a Double and an object as a map, and the value's type must be checked before casting.
         */
        private Object CID;

        public String getPID() {
            return PID;
        }

        public void setPID(String PID) {
            this.PID = PID;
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

        public String getIDCard() {
            return IDCard;
        }

        public void setIDCard(String IDCard) {
            this.IDCard = IDCard;
        }

        public String getMedCardType() {
            return MedCardType;
        }

        public void setMedCardType(String MedCardType) {
            this.MedCardType = MedCardType;
        }

        public String getMedCardID() {
            return MedCardID;
        }

        public void setMedCardID(String MedCardID) {
            this.MedCardID = MedCardID;
        }

        public String getGIDCard() {
            return GIDCard;
        }

        public void setGIDCard(String GIDCard) {
            this.GIDCard = GIDCard;
        }

        public String getAddTime() {
            return AddTime;
        }

        public void setAddTime(String AddTime) {
            this.AddTime = AddTime;
        }

        public String getSourceType() {
            return SourceType;
        }

        public void setSourceType(String SourceType) {
            this.SourceType = SourceType;
        }

        public String getPhone() {
            return Phone;
        }

        public void setPhone(String Phone) {
            this.Phone = Phone;
        }

        /**
         * Returns the raw Object; casting it straight to String throws ClassCastException when the
         * held value is not text.
         */
        public Object getCID() {
            return CID;
        }

        public void setCID(Object CID) {
            this.CID = CID;
        }
    }
}
