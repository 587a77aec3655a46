/*
 * Maps an envelope whose data is a list of hospital entries, each with names, level, photo URL,
 * description, sort number and type. Only HospitalInfo is Serializable, so single entries can go
 * through Java serialization while the envelope cannot. Accessors do no conversion, and several
 * fields are Object because their JSON shape is not fixed.
 */
package com.solriza.sdey.entity;

import java.io.Serializable;
import java.util.List;

public class HospitalListGsonBean {

    private String errorcode;
    private String message;

    /**
     * Null when the key is absent and possibly empty, so check both before indexing.
     */
    private List<HospitalInfo> data;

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

    public List<HospitalInfo> getData() {
        return data;
    }

    public void setData(List<HospitalInfo> data) {
        this.data = data;
    }

    /**
     * Static nested and Serializable. With no serialVersionUID declared, the JVM computes one from
     * the class shape, so adding or removing a field makes earlier serialized copies unreadable.
     */
    public static class HospitalInfo implements Serializable {
        private String HospitalShortName;
        private String HospitalLevel;
        private String PhotoUrl;
        /**
         * Address, RegionID and IsOA are Object, so whatever JSON type arrives is stored as is and
         * needs a type check before casting.
         */
        private Object Address;
        /**
         * IsFamous is a String here but an Object in GroupMembersGsonBean's doctor record, so the
         * two are not interchangeable without conversion.
         */
        private String IsFamous;
        private String Description;
        /**
         * Primitive int, so an absent OrderNum reads as 0 and cannot be told apart from an
         * explicit 0.
         */
        private int OrderNum;
        private String HID;
        private String HospitalName;
        private Object RegionID;
        private String HosType;
        private Object IsOA;

        public String getHID() {
            return HID;
        }

        public void setHID(String HID) {
            this.HID = HID;
        }

        public String getHospitalName() {
            return HospitalName;
        }

        public void setHospitalName(String hospitalName) {
            HospitalName = hospitalName;
        }

        public String getHospitalShortName() {
            return HospitalShortName;
        }

        public void setHospitalShortName(String hospitalShortName) {
            HospitalShortName = hospitalShortName;
        }

        public Object getAddress() {
            return Address;
        }

        public void setAddress(Object address) {
            Address = address;
        }

        public String getHospitalLevel() {
            return HospitalLevel;
        }

        public void setHospitalLevel(String hospitalLevel) {
            HospitalLevel = hospitalLevel;
        }

        public String getPhotoUrl() {
            return PhotoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            PhotoUrl = photoUrl;
        }

        public String getIsFamous() {
            return IsFamous;
        }

        public void setIsFamous(String isFamous) {
            IsFamous = isFamous;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }

        public int getOrderNum() {
            return OrderNum;
        }

        public void setOrderNum(int orderNum) {
            OrderNum = orderNum;
        }

        public Object getRegionID() {
            return RegionID;
        }

        public void setRegionID(Object regionID) {
            RegionID = regionID;
        }

        public String getHosType() {
            return HosType;
        }

        public void setHosType(String hosType) {
            HosType = hosType;
        }

        public Object getIsOA() {
            return IsOA;
        }

        public void setIsOA(Object isOA) {
            IsOA = isOA;
        }
    }
}
