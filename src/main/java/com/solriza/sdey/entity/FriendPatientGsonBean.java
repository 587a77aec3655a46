/*
 * Holds one decoded friend-list response: an errorcode string, a message and a list of DataBean
 * entries, each of which can carry a nested patient record and a nested doctor record. Every type
 * here is a plain holder with no logic, so values go in through setters or reflective field
 * filling and come out unchanged through getters. No annotation renames any field, so each field
 * name is spelled exactly as the key it mirrors. A name-keyed mapper such as Gson matches on those
 * names, so renaming a field stops it being filled. Only the two innermost record types implement
 * Serializable.
 */
package com.solriza.sdey.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 我的好友实体类
 */

public class FriendPatientGsonBean {

    /**
     * Kept as a String rather than a number, so callers compare it as text and no numeric parsing
     * happens here.
     */
    private String errorcode;
    private String message;
    /**
     * Stays null until set. setData stores the given list reference, not a copy, so later changes
     * to that list show through getData.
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

    /**
     * One list entry with flat fields such as Name, Sex and PhotoUrl alongside the nested
     * UserPatientInfo and RegDoctorInfo objects. Nothing here copies values between them, so flat
     * and nested values can differ, and either nested object may be null when unset.
     */
    public static class DataBean {

        private String FirendID;
        private String CID;
        /**
         * FirendPID, FirendPatientCid, FirendCID and EmpId are typed Object, so they accept
         * whatever value type the mapper produces for their key, whether string, number, map or
         * null. Callers receive Object and must check its runtime type before casting.
         */
        private Object FirendPID;
        private Object FirendPatientCid;
        private Object FirendCID;
        private String Status;
        private String Name;
        private Object EmpId;
        private String Sex;
        private String PhotoUrl;
        private String FriendEaseName;
        private String DeptName;
        private String HospitalName;
        /**
         * Both nested types are static, so they can be built and used without an enclosing
         * DataBean instance.
         */
        private UserPatientInfoBean UserPatientInfo;
        private RegDoctorInfoBean RegDoctorInfo;
        /**
         * RDID also appears inside RegDoctorInfoBean; the two are separate fields and nothing here
         * keeps them equal.
         */
        private String RDID;

        public String getFirendID() {
            return FirendID;
        }

        public void setFirendID(String FirendID) {
            this.FirendID = FirendID;
        }

        /**
         * CID is held at this level and again inside UserPatientInfoBean as an independent field.
         */
        public String getCID() {
            return CID;
        }

        public void setCID(String CID) {
            this.CID = CID;
        }

        public Object getFirendPID() {
            return FirendPID;
        }

        public void setFirendPID(Object FirendPID) {
            this.FirendPID = FirendPID;
        }

        public Object getFirendPatientCid() {
            return FirendPatientCid;
        }

        public void setFirendPatientCid(Object FirendPatientCid) {
            this.FirendPatientCid = FirendPatientCid;
        }

        public Object getFirendCID() {
            return FirendCID;
        }

        public void setFirendCID(Object FirendCID) {
            this.FirendCID = FirendCID;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public Object getEmpId() {
            return EmpId;
        }

        public void setEmpId(Object EmpId) {
            this.EmpId = EmpId;
        }

        public String getSex() {
            return Sex;
        }

        public void setSex(String Sex) {
            this.Sex = Sex;
        }

        public String getPhotoUrl() {
            return PhotoUrl;
        }

        public void setPhotoUrl(String PhotoUrl) {
            this.PhotoUrl = PhotoUrl;
        }

        public String getFriendEaseName() {
            return FriendEaseName;
        }

        public void setFriendEaseName(String FriendEaseName) {
            this.FriendEaseName = FriendEaseName;
        }

        public String getDeptName() {
            return DeptName;
        }

        public void setDeptName(String DeptName) {
            this.DeptName = DeptName;
        }

        public String getHospitalName() {
            return HospitalName;
        }

        public void setHospitalName(String HospitalName) {
            this.HospitalName = HospitalName;
        }

        /**
         * Returns the stored nested object itself, so edits made through it change this entry.
         */
        public UserPatientInfoBean getUserPatientInfo() {
            return UserPatientInfo;
        }

        public void setUserPatientInfo(UserPatientInfoBean UserPatientInfo) {
            this.UserPatientInfo = UserPatientInfo;
        }

        public RegDoctorInfoBean getRegDoctorInfo() {
            return RegDoctorInfo;
        }

        public void setRegDoctorInfo(RegDoctorInfoBean RegDoctorInfo) {
            this.RegDoctorInfo = RegDoctorInfo;
        }

        public String getRDID() {
            return RDID;
        }

        public void setRDID(String RDID) {
            this.RDID = RDID;
        }

        /**
         * Implements Serializable so a patient record can be written with Java serialization on
         * its own. DataBean itself does not, so writing a whole entry that way throws
         * NotSerializableException. With no declared serialVersionUID, the runtime derives one
         * from the class shape, so adding, removing or retyping a field makes copies written
         * earlier unreadable.
         */
        public static class UserPatientInfoBean implements Serializable{

            private String PID;
            private String Name;
            private String Sex;
            /**
             * Birthday is a String here but an Object in RegDoctorInfoBean, so callers read the
             * two records differently.
             */
            private String Birthday;
            private String IDCard;
            private String MedCardType;
            private String MedCardID;
            private String GIDCard;
            private String AddTime;
            private String SourceType;
            private String Phone;
            private String CID;
            /**
             * Starts with a lower-case letter unlike its siblings, so it binds only to a key
             * spelled fristLetters exactly. Its accessors are getFristLetters and setFristLetters.
             */
            private String fristLetters;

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

            public String getCID() {
                return CID;
            }

            public void setCID(String CID) {
                this.CID = CID;
            }

            public String getFristLetters() {
                return fristLetters;
            }

            public void setFristLetters(String fristLetters) {
                this.fristLetters = fristLetters;
            }
        }

        /**
         * Doctor record. Like UserPatientInfoBean it is Serializable with a derived
         * serialVersionUID. It serializes only while each Object-typed field holds null or a
         * serializable value.
         */
        public static class RegDoctorInfoBean implements Serializable{

            private String RDID;
            private String DocID;
            private String HID;
            private String DoctorName;
            private String DoctorLevel;
            private String DoctorProf;
            private String Sex;
            /**
             * Birthday, IsFamous, Specialty and Introduction are Object, so their runtime type
             * depends on what the mapper produced for each key.
             */
            private Object Birthday;
            private String PhotoUrl;
            /**
             * IsEnabled is a String, not a boolean, so callers compare its text; no conversion
             * happens here.
             */
            private String IsEnabled;
            private Object IsFamous;
            /**
             * Spelled Cid, not CID as in DataBean and UserPatientInfoBean, so it binds to a
             * differently cased key.
             */
            private String Cid;
            private Object Specialty;
            private Object Introduction;

            public String getRDID() {
                return RDID;
            }

            public void setRDID(String RDID) {
                this.RDID = RDID;
            }

            public String getDocID() {
                return DocID;
            }

            public void setDocID(String DocID) {
                this.DocID = DocID;
            }

            public String getHID() {
                return HID;
            }

            public void setHID(String HID) {
                this.HID = HID;
            }

            public String getDoctorName() {
                return DoctorName;
            }

            public void setDoctorName(String DoctorName) {
                this.DoctorName = DoctorName;
            }

            public String getDoctorLevel() {
                return DoctorLevel;
            }

            public void setDoctorLevel(String DoctorLevel) {
                this.DoctorLevel = DoctorLevel;
            }

            public String getDoctorProf() {
                return DoctorProf;
            }

            public void setDoctorProf(String DoctorProf) {
                this.DoctorProf = DoctorProf;
            }

            public String getSex() {
                return Sex;
            }

            public void setSex(String Sex) {
                this.Sex = Sex;
            }

            public Object getBirthday() {
                return Birthday;
            }

            public void setBirthday(Object Birthday) {
                this.Birthday = Birthday;
            }

            public String getPhotoUrl() {
                return PhotoUrl;
            }

            public void setPhotoUrl(String PhotoUrl) {
                this.PhotoUrl = PhotoUrl;
            }

            public String getIsEnabled() {
                return IsEnabled;
            }

            public void setIsEnabled(String IsEnabled) {
                this.IsEnabled = IsEnabled;
            }

            public Object getIsFamous() {
                return IsFamous;
            }

            public void setIsFamous(Object IsFamous) {
                this.IsFamous = IsFamous;
            }

            public String getCid() {
                return Cid;
            }

            public void setCid(String Cid) {
                this.Cid = Cid;
            }

            public Object getSpecialty() {
                return Specialty;
            }

            public void setSpecialty(Object Specialty) {
                this.Specialty = Specialty;
            }

            public Object getIntroduction() {
                return Introduction;
            }

            public void setIntroduction(Object Introduction) {
                this.Introduction = Introduction;
            }
        }
    }
}
