/*
 * Describes a response whose payload is one Child record rather than a list, parsed by
 * BaseEntity.JsonResponseParser as named in the xUtils @HttpResponse annotation. Every field is
 * bound to a fixed JSON key through @SerializedName. Every field is a String except
 * IsConsultation, which is an int, so flags and dates arrive as raw text and are not converted
 * here. The same key set appears on CAUserInfoBean.DataBean, but there several fields are typed
 * Object instead.
 */
package com.solriza.sdey.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = BaseEntity.JsonResponseParser.class)
public class CAInfoBean extends BaseEntity<CAInfoBean.Child> {


    public static class Child implements Serializable {

        /**
         * String fields whose key is missing from the JSON stay null, so every getter here may
         * return null.
         */
        @SerializedName("RDID")
        private String RDID;
        @SerializedName("DocID")
        private String DocID;
        @SerializedName("HID")
        private String HID;
        @SerializedName("DoctorName")
        private String DoctorName;
        @SerializedName("DoctorLevel")
        private String DoctorLevel;
        @SerializedName("DoctorProf")
        private String DoctorProf;
        @SerializedName("Sex")
        private String Sex;
        @SerializedName("Birthday")
        private String Birthday;
        @SerializedName("PhotoUrl")
        private String PhotoUrl;
        /**
         * IsEnabled, IsFamous, IsCom and the duty fields are held as text rather than booleans, so
         * any test on them is a string comparison against whatever the server sent.
         */
        @SerializedName("IsEnabled")
        private String IsEnabled;
        @SerializedName("IsFamous")
        private String IsFamous;
        @SerializedName("Cid")
        private String Cid;
        @SerializedName("Specialty")
        private String Specialty;
        @SerializedName("Introduction")
        private String Introduction;
        @SerializedName("DoctorLevelName")
        private String DoctorLevelName;
        /**
         * The only primitive field. When the key is absent it keeps Java's default of 0, which
         * cannot be told apart from an explicit 0 in the response.
         */
        @SerializedName("IsConsultation")
        private int IsConsultation;
        @SerializedName("IsCom")
        private String IsCom;
        @SerializedName("Onduty")
        private String Onduty;
        @SerializedName("Loginname")
        private String Loginname;
        @SerializedName("OnOtherDuty")
        private String OnOtherDuty;
        @SerializedName("MSSPID")
        private String MSSPID;
        @SerializedName("IDNumber")
        private String IDNumber;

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

        public String getBirthday() {
            return Birthday;
        }

        public void setBirthday(String Birthday) {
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

        public String getIsFamous() {
            return IsFamous;
        }

        public void setIsFamous(String IsFamous) {
            this.IsFamous = IsFamous;
        }

        public String getCid() {
            return Cid;
        }

        public void setCid(String Cid) {
            this.Cid = Cid;
        }

        public String getSpecialty() {
            return Specialty;
        }

        public void setSpecialty(String Specialty) {
            this.Specialty = Specialty;
        }

        public String getIntroduction() {
            return Introduction;
        }

        public void setIntroduction(String Introduction) {
            this.Introduction = Introduction;
        }

        public String getDoctorLevelName() {
            return DoctorLevelName;
        }

        public void setDoctorLevelName(String DoctorLevelName) {
            this.DoctorLevelName = DoctorLevelName;
        }

        /**
         * Returns 0 both for a missing key and for a sent 0, as described on the field.
         */
        public int getIsConsultation() {
            return IsConsultation;
        }

        public void setIsConsultation(int IsConsultation) {
            this.IsConsultation = IsConsultation;
        }

        public String getIsCom() {
            return IsCom;
        }

        public void setIsCom(String IsCom) {
            this.IsCom = IsCom;
        }

        public String getOnduty() {
            return Onduty;
        }

        public void setOnduty(String Onduty) {
            this.Onduty = Onduty;
        }

        public String getLoginname() {
            return Loginname;
        }

        public void setLoginname(String Loginname) {
            this.Loginname = Loginname;
        }

        public String getOnOtherDuty() {
            return OnOtherDuty;
        }

        public void setOnOtherDuty(String OnOtherDuty) {
            this.OnOtherDuty = OnOtherDuty;
        }

        public String getMSSPID() {
            return MSSPID;
        }

        public void setMSSPID(String MSSPID) {
            this.MSSPID = MSSPID;
        }

        public String getIDNumber() {
            return IDNumber;
        }

        public void setIDNumber(String IDNumber) {
            this.IDNumber = IDNumber;
        }

    }
}
