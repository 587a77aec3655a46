/*
 * Holds one doctor's detail record as a tree of plain mutable beans. The outer object carries an
 * error code, a message and a single DataBean. DataBean groups a registered-doctor record, a base
 * doctor record, a hospital record, an edit flag and a list of department records. Every class has
 * only private fields and public getter/setter pairs, so values go in through setters and come out
 * through getters without any validation. Three RegDoctorBean getters and two BaseDeptInfosBean
 * getters replace a null field with a fixed default when read; every other getter returns the
 * field exactly as stored.
 */
package com.solriza.sdey.entity;

import java.util.List;

/**
 * The class never looks at errorcode before handing out data, so callers must check the code
 * themselves and must expect getData() to return null until setData has been called.
 */
public class DoctorInfoBean {

    private String errorcode;
    private DataBean data;
    private String message;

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
     * Groups the nested records of one doctor, each stored independently. Nothing here checks that
     * RegDoctor.HID, BaseDoctorInfo.HID and HospitalInfo.HID agree, and any of the parts may be
     * null.
     */
    public static class DataBean {

        /**
         * GroupId is typed Object, so it accepts any value and getGroupId returns it uncast and
         * possibly null; callers must test its type before using it as text or a number.
         */
        private Object GroupId;
        private RegDoctorBean RegDoctor;
        private BaseDoctorInfoBean BaseDoctorInfo;
        private HospitalInfoBean HospitalInfo;
        private String IsAllowEditSI;
        /**
         * The list may be null when never set, or empty; its order is whatever order the setter's
         * list had.
         */
        private List<BaseDeptInfosBean> BaseDeptInfos;

        public String getIsAllowEditSI() {
            return IsAllowEditSI;
        }

        /**
         * Assigns without "this." because the parameter isAllowEditSI differs in case from the
         * field IsAllowEditSI, so the field is not shadowed. If the parameter were renamed to
         * match the field exactly, this line would assign the parameter to itself and the field
         * would never change.
         */
        public void setIsAllowEditSI(String isAllowEditSI) {
            IsAllowEditSI = isAllowEditSI;
        }

        public Object getGroupId() {
            return GroupId;
        }

        public void setGroupId(Object GroupId) {
            this.GroupId = GroupId;
        }

        public RegDoctorBean getRegDoctor() {
            return RegDoctor;
        }

        public void setRegDoctor(RegDoctorBean RegDoctor) {
            this.RegDoctor = RegDoctor;
        }

        public BaseDoctorInfoBean getBaseDoctorInfo() {
            return BaseDoctorInfo;
        }

        public void setBaseDoctorInfo(BaseDoctorInfoBean BaseDoctorInfo) {
            this.BaseDoctorInfo = BaseDoctorInfo;
        }

        public HospitalInfoBean getHospitalInfo() {
            return HospitalInfo;
        }

        public void setHospitalInfo(HospitalInfoBean HospitalInfo) {
            this.HospitalInfo = HospitalInfo;
        }

        /**
         * Returns the stored list itself rather than a copy, so adding or removing entries through
         * the result changes this bean; it is null if setBaseDeptInfos was never called.
         */
        public List<BaseDeptInfosBean> getBaseDeptInfos() {
            return BaseDeptInfos;
        }

        public void setBaseDeptInfos(List<BaseDeptInfosBean> BaseDeptInfos) {
            this.BaseDeptInfos = BaseDeptInfos;
        }

        /**
         * Several fields here, such as DoctorLevel, Sex and Birthday, are typed Object and hold
         * whatever value was set; only getSex, getSpecialty and getIntroduction replace null with
         * a default.
         */
        public static class RegDoctorBean {

            private String RDID;
            private String DocID;
            private String HID;
            private String DoctorName;
            private Object DoctorLevel;
            private Object DoctorProf;
            private Object Sex;
            private Object Birthday;
            private String PhotoUrl;
            private String IsEnabled;
            private Object IsFamous;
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

            public Object getDoctorLevel() {
                return DoctorLevel;
            }

            public void setDoctorLevel(Object DoctorLevel) {
                this.DoctorLevel = DoctorLevel;
            }

            public Object getDoctorProf() {
                return DoctorProf;
            }

            public void setDoctorProf(Object DoctorProf) {
                this.DoctorProf = DoctorProf;
            }

            /**
             * Returns the string "3" when Sex is null, otherwise the stored object unchanged. The
             * field itself stays null, so the default is produced again on every read. Example:
             * after setSex(null), getSex() gives "3"; after setSex("1"), it gives "1".
             */
            public Object getSex() {
                return Sex == null ?"3":Sex;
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

            /**
             * Returns "" instead of null while keeping Object as the return type, so a caller can
             * call toString() on the result without a null check; the field itself is left null.
             */
            public Object getSpecialty() {
                return Specialty==null ?"":Specialty;
            }

            public void setSpecialty(Object Specialty) {
                this.Specialty = Specialty;
            }

            /**
             * Same rule as getSpecialty: a null Introduction reads as "", and any other value is
             * returned unchanged.
             */
            public Object getIntroduction() {
                return Introduction == null?"":Introduction;
            }

            public void setIntroduction(Object Introduction) {
                this.Introduction = Introduction;
            }
        }

        /**
         * Shares many field names with RegDoctorBean, but the types differ: DoctorLevel and
         * DoctorProf are String here, and the identifier is CID typed Object instead of Cid typed
         * String. No getter in this class substitutes a default, so every unset field reads as
         * null.
         */
        public static class BaseDoctorInfoBean {

            private String HID;
            private String DoctorName;
            private String DoctorLevel;
            private String DoctorProf;
            private Object Sex;
            private Object Birthday;
            private String PhotoUrl;
            private String IsEnabled;
            private Object IsFamous;
            private Object CID;
            private String DocID;
            private Object Status;
            private Object IsCom;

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

            /**
             * Unlike RegDoctorBean.getSex, there is no "3" default here: an unset Sex reads as
             * null.
             */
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

            public Object getCID() {
                return CID;
            }

            public void setCID(Object CID) {
                this.CID = CID;
            }

            public String getDocID() {
                return DocID;
            }

            public void setDocID(String DocID) {
                this.DocID = DocID;
            }

            public Object getStatus() {
                return Status;
            }

            public void setStatus(Object Status) {
                this.Status = Status;
            }

            public Object getIsCom() {
                return IsCom;
            }

            public void setIsCom(Object IsCom) {
                this.IsCom = IsCom;
            }
        }

        /**
         * Most fields are plain Strings, while HospitalShortName, RegionID and IsOA are Object.
         * IsFamous is a String here, although it is Object in both doctor beans.
         */
        public static class HospitalInfoBean {

            private String HID;
            private String HospitalName;
            private Object HospitalShortName;
            private String Address;
            private String HospitalLevel;
            private String PhotoUrl;
            private String IsFamous;
            private String Description;
            /**
             * OrderNum is a primitive int, so it reads 0 when never set, and a real 0 cannot be
             * told apart from a missing value.
             */
            private int OrderNum;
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

            public void setHospitalName(String HospitalName) {
                this.HospitalName = HospitalName;
            }

            public Object getHospitalShortName() {
                return HospitalShortName;
            }

            public void setHospitalShortName(Object HospitalShortName) {
                this.HospitalShortName = HospitalShortName;
            }

            public String getAddress() {
                return Address;
            }

            public void setAddress(String Address) {
                this.Address = Address;
            }

            public String getHospitalLevel() {
                return HospitalLevel;
            }

            public void setHospitalLevel(String HospitalLevel) {
                this.HospitalLevel = HospitalLevel;
            }

            public String getPhotoUrl() {
                return PhotoUrl;
            }

            public void setPhotoUrl(String PhotoUrl) {
                this.PhotoUrl = PhotoUrl;
            }

            public String getIsFamous() {
                return IsFamous;
            }

            public void setIsFamous(String IsFamous) {
                this.IsFamous = IsFamous;
            }

            public String getDescription() {
                return Description;
            }

            public void setDescription(String Description) {
                this.Description = Description;
            }

            public int getOrderNum() {
                return OrderNum;
            }

            public void setOrderNum(int OrderNum) {
                this.OrderNum = OrderNum;
            }

            public Object getRegionID() {
                return RegionID;
            }

            public void setRegionID(Object RegionID) {
                this.RegionID = RegionID;
            }

            public String getHosType() {
                return HosType;
            }

            public void setHosType(String HosType) {
                this.HosType = HosType;
            }

            public Object getIsOA() {
                return IsOA;
            }

            public void setIsOA(Object IsOA) {
                this.IsOA = IsOA;
            }
        }

        /**
         * One entry of DataBean's department list. ParentDeptID is a plain string, and no code
         * here looks up or checks the entry it names.
         */
        public static class BaseDeptInfosBean {

            private String DeptID;
            private String HID;
            private String ParentDeptID;
            private String DeptName;
            private Object DeptDescription;
            /**
             * Primitive int, so it reads 0 when unset, as in HospitalInfoBean.
             */
            private int OrderNum;
            private String DeptType;
            private String DeptAddress;
            private String Specialty;
            private String Introduction;

            public String getDeptID() {
                return DeptID;
            }

            public void setDeptID(String DeptID) {
                this.DeptID = DeptID;
            }

            public String getHID() {
                return HID;
            }

            public void setHID(String HID) {
                this.HID = HID;
            }

            public String getParentDeptID() {
                return ParentDeptID;
            }

            public void setParentDeptID(String ParentDeptID) {
                this.ParentDeptID = ParentDeptID;
            }

            public String getDeptName() {
                return DeptName;
            }

            public void setDeptName(String DeptName) {
                this.DeptName = DeptName;
            }

            public Object getDeptDescription() {
                return DeptDescription;
            }

            public void setDeptDescription(Object DeptDescription) {
                this.DeptDescription = DeptDescription;
            }

            public int getOrderNum() {
                return OrderNum;
            }

            public void setOrderNum(int OrderNum) {
                this.OrderNum = OrderNum;
            }

            public String getDeptType() {
                return DeptType;
            }

            public void setDeptType(String DeptType) {
                this.DeptType = DeptType;
            }

            public String getDeptAddress() {
                return DeptAddress;
            }

            public void setDeptAddress(String DeptAddress) {
                this.DeptAddress = DeptAddress;
            }

            /**
             * Returns "" when Specialty is null. The return type is String here, so the result can
             * be used as text directly, unlike RegDoctorBean.getSpecialty, which returns Object.
             */
            public String getSpecialty() {
                return Specialty ==null?"":Specialty;
            }

            public void setSpecialty(String Specialty) {
                this.Specialty = Specialty;
            }

            /**
             * Same null-to-"" rule, applied to Introduction.
             */
            public String getIntroduction() {
                return Introduction == null?"":Introduction;
            }

            public void setIntroduction(String Introduction) {
                this.Introduction = Introduction;
            }
        }
    }
}
