/*
 * Holds a reply made of an error code, a message and a nested user record, which in turn holds a
 * token record. Nothing here computes or checks anything: each getter returns what was last
 * stored, so unset String and object fields read as null, unset booleans as false and an unset int
 * as 0. No @SerializedName annotations are present, so under a field-name mapper such as Gson's
 * default, the field names are the keys matched, capitals included (CID, IsOA). Renaming a field
 * leaves it unfilled without any error.
 */
package com.solriza.sdey.entity;

import java.util.List;

public class UserInfoGsonBean {

    /**
     * Kept as a String, so callers compare it as text; no code here interprets it or links it to
     * message or data, and data may be null whatever errorcode holds.
     */
    private String errorcode;
    private String message;

    /**
     * Null until set, so getData().getName() on a reply that has no data object throws
     * NullPointerException.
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
     * Static nested class, so it is created without an outer instance and referenced as
     * UserInfoGsonBean.DataBean.
     */
    public static class DataBean {
        private String CID;
        private String Sex;
        private String Mobile;
        private String ImagePath;
        private String RDID;
        private String DocID;
        private String Name;
        private String IsCom;
        private String EmpCode;
        private String EmpId;
        private String EmpType;
        private String UserId;
        /**
         * Its own userId and empid fields are separate from UserId and EmpId here, and no code
         * keeps the two copies in step.
         */
        private TokenBean Token;
        private String IsConsultation;
        private String PowerType;
        /**
         * Primitive, so a missing or never-set value reads as false rather than null; the same
         * holds for IsOA below.
         */
        private boolean IsDoctor;
        private String HospitalName;
        private String Address;
        private String HID;
        private boolean IsOA;
        private String CommentPowerType;
        private String RDIDType;
        /**
         * Null until set; the getter returns this exact list reference, so changes a caller makes
         * to it are seen by every later reader of this bean.
         */
        private List<String> OABindingDepts;

        public String getRDIDType() {
            return RDIDType;
        }

        public void setRDIDType(String RDIDType) {
            this.RDIDType = RDIDType;
        }

        public String getCID() {
            return CID;
        }

        public void setCID(String CID) {
            this.CID = CID;
        }

        public String getSex() {
            return Sex;
        }

        public void setSex(String Sex) {
            this.Sex = Sex;
        }

        public String getMobile() {
            return Mobile;
        }

        public void setMobile(String Mobile) {
            this.Mobile = Mobile;
        }

        public String getImagePath() {
            return ImagePath;
        }

        public void setImagePath(String ImagePath) {
            this.ImagePath = ImagePath;
        }

        /**
         * isOA and isIsOA both read the same field, and setOA is its only setter; if IsOA is
         * renamed, all three must follow it.
         */
        public boolean isOA() {
            return IsOA;
        }

        public boolean isIsOA() {
            return IsOA;
        }

        /**
         * Same pairing as for IsOA: isIsDoctor and isDoctor both read IsDoctor, and setDoctor
         * writes it.
         */
        public boolean isIsDoctor() {
            return IsDoctor;
        }

        /**
         * The parameter OA does not shadow the field IsOA, so the bare assignment reaches the
         * field without this.
         */
        public void setOA(boolean OA) {
            IsOA = OA;
        }

        public String getHID() {
            return HID;
        }

        public void setHID(String HID) {
            this.HID = HID;
        }

        public String getHospitalName() {
            return HospitalName;
        }

        public void setHospitalName(String HospitalName) {
            this.HospitalName = HospitalName;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public String getEmpId() {
            return EmpId;
        }

        public void setEmpId(String EmpId) {
            this.EmpId = EmpId;
        }

        public String getEmpCode() {
            return EmpCode;
        }

        public void setEmpCode(String EmpCode) {
            this.EmpCode = EmpCode;
        }

        public String getEmpType() {
            return EmpType;
        }

        public void setEmpType(String EmpType) {
            this.EmpType = EmpType;
        }

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String UserId) {
            this.UserId = UserId;
        }

        /**
         * Null until setToken runs; access_token and the other token values are reached only
         * through this reference, so check it before chaining calls.
         */
        public TokenBean getToken() {
            return Token;
        }

        public void setToken(TokenBean Token) {
            this.Token = Token;
        }

        public String getIsCom() {
            return IsCom;
        }

        public void setIsCom(String IsCom) {
            this.IsCom = IsCom;
        }

        public boolean isDoctor() {
            return IsDoctor;
        }

        public void setDoctor(boolean doctor) {
            IsDoctor = doctor;
        }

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

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getIsConsultation() {
            return IsConsultation;
        }

        public void setIsConsultation(String IsConsultation) {
            this.IsConsultation = IsConsultation;
        }

        public String getPowerType() {
            return PowerType;
        }

        public void setPowerType(String PowerType) {
            this.PowerType = PowerType;
        }

        public String getCommentPowerType() {
            return CommentPowerType;
        }

        public void setCommentPowerType(String CommentPowerType) {
            this.CommentPowerType = CommentPowerType;
        }

        public List<String> getOABindingDepts() {
            return OABindingDepts;
        }

        public void setOABindingDepts(List<String> OABindingDepts) {
            this.OABindingDepts = OABindingDepts;
        }

        /**
         * Referenced as UserInfoGsonBean.DataBean.TokenBean; like the outer types it only stores
         * values and performs no refresh or expiry logic.
         */
        public static class TokenBean {

            private String access_token;
            private String token_type;
            /**
             * Primitive int, so an absent value reads as 0; no unit is attached here and nothing
             * compares it with a clock.
             */
            private int expires_in;
            private String refresh_token;
            private String userId;
            private String powers;
            private String loginName;
            private String nickName;
            private String empid;
            private String photoUrl;

            public String getAccess_token() {
                return access_token;
            }

            public void setAccess_token(String access_token) {
                this.access_token = access_token;
            }

            public String getToken_type() {
                return token_type;
            }

            public void setToken_type(String token_type) {
                this.token_type = token_type;
            }

            public int getExpires_in() {
                return expires_in;
            }

            public void setExpires_in(int expires_in) {
                this.expires_in = expires_in;
            }

            public String getRefresh_token() {
                return refresh_token;
            }

            public void setRefresh_token(String refresh_token) {
                this.refresh_token = refresh_token;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getPowers() {
                return powers;
            }

            public void setPowers(String powers) {
                this.powers = powers;
            }

            public String getLoginName() {
                return loginName;
            }

            public void setLoginName(String loginName) {
                this.loginName = loginName;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getEmpid() {
                return empid;
            }

            public void setEmpid(String empid) {
                this.empid = empid;
            }

            public String getPhotoUrl() {
                return photoUrl;
            }

            public void setPhotoUrl(String photoUrl) {
                this.photoUrl = photoUrl;
            }
        }
    }

}
