/*
 * Models a JSON reply wrapping one consultation request in data alongside errorcode and message,
 * with DataBean holding applicant, patient and charge details plus picList and respondentList.
 * Most String getters pass their field through Utils.nullToString before returning it, while
 * getFinishTime, getChargeStatus, getChargeFailReason, getMId, getMdtSchemeName, getMemo,
 * getIsReceivedAppraise and RespondentListBean.getReason return the raw field, which can be null.
 * Setters store values unchanged, so any normalisation happens only on read, and the int fields
 * and the two lists are never wrapped.
 */
package com.solriza.sdey.entity;

import com.solriza.sdey.tools.Utils;

import java.util.List;

public class RequestDetailGsonBean20170420 {

    /**
     * data stays null when nothing set it; getData does not guard against that, so callers chain
     * into DataBean only after checking.
     */
    private DataBean data;
    private String errorcode;
    private String message;

    /**
     * errorcode is a String, so success checks compare text rather than numbers.
     */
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
     * Fields are declared in several places among the accessors, some after the getters that use
     * them; Java resolves them regardless of textual position. Capitalised names such as ApplyRDID
     * sit beside lower-camel ones such as applyDocName and picList, so a name-based binding must
     * receive each key in the exact case used here.
     */
    public static class DataBean {
        /**
         * ApplyRDID : 申请人RDID
         * applyDocName : 申请医生
         * applyHosName: 申请医院
         * applyDeptName: 申请科室
         * PatientName : 患者姓名
         * PatientSex : 性别
         * PatientAge : 年龄
         * Diagnosis : 诊断
         * Purpose : 目的
         * ComeTime : 来院时间
         * Status :  申请状态
         * Ward : 科室
         * BedNo : 床位
         * ConsultationGroupID : 会诊单号
         * picList :  List<PicListBean>
         * respondentList : List<RespondentListBean>
         * ConsultationType : 会诊类型
         * MId : 医联体会诊id
         * MdtSchemeName : 方案名称
         * Memo : 备注信息
         * IsReceivedAppraise : 是否受邀医生评价
         */
        private String MId;
        private String MdtSchemeName;
        private String Memo;
        private String ApplyRDID;
        private String applyDocName;
        private String applyHosName;
        private String applyDeptName;
        //诊断
        private String Diagnosis;
        //自动分配科室的编码
        private String SelectDeptID;
        private String PatientDeptName;

        /**
         * ChargeStatus and ChargeFailReason are returned without null normalisation, so a reply
         * lacking them yields null from their getters.
         */
        private String ChargeStatus;

        private String ChargeFailReason;

        /**
         * Unlike most getters here this returns FinishTime as stored, so a missing finish time
         * reads as null, not as the nullToString result.
         */
        public String getFinishTime() {
            return FinishTime;
        }

        public void setFinishTime(String finishTime) {
            FinishTime = finishTime;
        }

        //会诊完成时间
        private String FinishTime;

        public String getChargeStatus() {
            return ChargeStatus;
        }

        public void setChargeStatus(String chargeStatus) {
            ChargeStatus = chargeStatus;
        }

        public String getChargeFailReason() {
            return ChargeFailReason;
        }

        public void setChargeFailReason(String chargeFailReason) {
            ChargeFailReason = chargeFailReason;
        }

        /**
         * MId, MdtSchemeName, Memo and IsReceivedAppraise skip Utils.nullToString, so code
         * concatenating or comparing them must handle null itself.
         */
        public String getMId() {
            return MId;
        }

        public void setMId(String mId) {
            MId = mId;
        }

        public String getMdtSchemeName() {
            return MdtSchemeName;
        }

        public void setMdtSchemeName(String mdtSchemeName) {
            MdtSchemeName = mdtSchemeName;
        }

        public String getMemo() {
            return Memo;
        }

        public void setMemo(String memo) {
            Memo = memo;
        }

        public String getIsReceivedAppraise() {
            return IsReceivedAppraise;
        }

        public void setIsReceivedAppraise(String isReceivedAppraise) {
            IsReceivedAppraise = isReceivedAppraise;
        }

        /**
         * Normalisation happens here rather than in the setter, so the stored field can still be
         * null even though callers see the nullToString result.
         */
        public String getPatientDeptName() {
            return Utils.nullToString(PatientDeptName);
        }

        public void setPatientDeptName(String patientDeptName) {
            PatientDeptName = patientDeptName;
        }

        public String getSelectDeptID() {
            return Utils.nullToString(SelectDeptID);
        }

        public void setSelectDeptID(String selectDeptID) {
            SelectDeptID = selectDeptID;
        }

        //自动分配科室是否匿名
        private String IsSelectNotNamed;

        /**
         * Like SelectDeptID and PatientDeptName this value is normalised on read; the setter still
         * accepts and stores null.
         */
        public String getIsSelectNotNamed() {
            return Utils.nullToString(IsSelectNotNamed);
        }

        public void setIsSelectNotNamed(String isSelectNotNamed) {
            IsSelectNotNamed = isSelectNotNamed;
        }

        /**
         * SelectItemStatu is a primitive int, so it reads 0 until set and a missing value cannot
         * be told from an explicit 0.
         */
        private int SelectItemStatu;

        public int getSelectItemStatu() {
            return SelectItemStatu;
        }

        public void setSelectItemStatu(int selectItemStatu) {
            SelectItemStatu = selectItemStatu;
        }

        private String IsReceivedAppraise;

        private String ConsultationType;
        private String PatientName;
        private String PatientSex;
        /**
         * PatientAge and Status are ints and bypass Utils.nullToString; they default to 0 when
         * never assigned.
         */
        private int PatientAge;
        private String Purpose;
        private String ComeTime;
        private int Status;
        private String Ward;
        private String BedNo;
        private String ConsultationGroupID;
        /**
         * picList and respondentList are returned as stored, so they may be null; callers must
         * check before iterating, since no empty-list fallback exists.
         */
        private List<PicListBean> picList;
        private List<RespondentListBean> respondentList;

        public String getApplyRDID() {
            return Utils.nullToString(ApplyRDID);
        }

        public void setApplyRDID(String applyRDID) {
            ApplyRDID = applyRDID;
        }

        /**
         * ConsultationType is a String code passed through Utils.nullToString; its values are
         * interpreted by callers.
         */
        public String getConsultationType() {
            return Utils.nullToString(ConsultationType);
        }

        public void setConsultationType(String consultationType) {
            ConsultationType = consultationType;
        }

        public String getApplyDocName() {
            return Utils.nullToString(applyDocName);
        }

        public void setApplyDocName(String applyDocName) {
            this.applyDocName = applyDocName;
        }

        public String getApplyHosName() {
            return Utils.nullToString(applyHosName);
        }

        public void setApplyHosName(String applyHosName) {
            this.applyHosName = applyHosName;
        }

        public String getApplyDeptName() {
            return Utils.nullToString(applyDeptName);
        }

        public void setApplyDeptName(String applyDeptName) {
            this.applyDeptName = applyDeptName;
        }


        public String getPatientName() {
            return Utils.nullToString(PatientName);
        }

        public void setPatientName(String patientName) {
            PatientName = patientName;
        }

        public String getPatientSex() {
            return Utils.nullToString(PatientSex);
        }

        public void setPatientSex(String patientSex) {
            PatientSex = patientSex;
        }

        public int getPatientAge() {
            return PatientAge;
        }

        public void setPatientAge(int patientAge) {
            PatientAge = patientAge;
        }

        public String getDiagnosis() {
            return Utils.nullToString(Diagnosis);
        }

        public void setDiagnosis(String diagnosis) {
            Diagnosis = diagnosis;
        }

        public String getPurpose() {
            return Utils.nullToString(Purpose);
        }

        public void setPurpose(String purpose) {
            Purpose = purpose;
        }

        public String getComeTime() {
            return Utils.nullToString(ComeTime);
        }

        public void setComeTime(String comeTime) {
            ComeTime = comeTime;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int status) {
            Status = status;
        }

        public String getWard() {
            return Utils.nullToString(Ward);
        }

        public void setWard(String ward) {
            Ward = ward;
        }

        public String getBedNo() {
            return Utils.nullToString(BedNo);
        }

        public void setBedNo(String bedNo) {
            BedNo = bedNo;
        }

        /**
         * ConsultationGroupID is a String here, whereas the other detail bean types the same-named
         * field as Object.
         */
        public String getConsultationGroupID() {
            return Utils.nullToString(ConsultationGroupID);
        }

        public void setConsultationGroupID(String consultationGroupID) {
            ConsultationGroupID = consultationGroupID;
        }

        /**
         * Returns the stored list itself, so edits through the returned reference change this
         * DataBean's list.
         */
        public List<PicListBean> getPicList() {
            return picList;
        }

        public void setPicList(List<PicListBean> picList) {
            this.picList = picList;
        }

        public List<RespondentListBean> getRespondentList() {
            return respondentList;
        }

        public void setRespondentList(List<RespondentListBean> respondentList) {
            this.respondentList = respondentList;
        }

        /**
         * Every PicListBean getter returns the Utils.nullToString result rather than the raw
         * field, and PicName is a String here, unlike the Object PicName of
         * BusConsultationPicInfosBean.
         */
        public static class PicListBean {

            private String PicID;
            private String PicUrl;
            private String PicName;
            private String AddTime;
            private String ConsultationID;

            public String getPicID() {
                return Utils.nullToString(PicID);
            }

            public void setPicID(String picID) {
                PicID = picID;
            }

            /**
             * The URL is read through Utils.nullToString, so code loading the picture receives
             * that result rather than the raw field.
             */
            public String getPicUrl() {
                return Utils.nullToString(PicUrl);
            }

            public void setPicUrl(String picUrl) {
                PicUrl = picUrl;
            }

            public String getPicName() {
                return Utils.nullToString(PicName);
            }

            public void setPicName(String picName) {
                PicName = picName;
            }

            public String getAddTime() {
                return Utils.nullToString(AddTime);
            }

            public void setAddTime(String addTime) {
                AddTime = addTime;
            }

            public String getConsultationID() {
                return Utils.nullToString(ConsultationID);
            }

            public void setConsultationID(String consultationID) {
                ConsultationID = consultationID;
            }
        }

        /**
         * Each RespondentListBean is one respondentList entry; its status is a lower-case int
         * field, spelled differently from DataBean's Status, so a name-based binding fills them
         * from different keys.
         */
        public static class RespondentListBean {

            private String DeptID;
            private String HosName;
            private String DeptName;
            private String DoctorID;
            private String DocName;
            private String ItemID;
            private int status;
            private String HID;
            private String DutyPhone;
            private String IsAppraise;
            private String IsNotNamed;

            /**
             * Reason is the only String in this class whose getter returns the field unchanged, so
             * it may be null even where the other String getters are normalised.
             */
            private String Reason;

            public String getReason() {
                return Reason;
            }

            public void setReason(String reason) {
                Reason = reason;
            }

            /**
             * ItemID is normalised on read like the other identifiers here; setItemID stores
             * whatever is given, including null.
             */
            public String getItemID() {
                return Utils.nullToString(ItemID);
            }

            public void setItemID(String itemID) {
                ItemID = itemID;
            }

            public String getHID() {
                return Utils.nullToString(HID);
            }

            public void setHID(String HID) {
                this.HID = HID;
            }

            public String getHosName() {
                return Utils.nullToString(HosName);
            }

            public void setHosName(String hosName) {
                HosName = hosName;
            }

            public String getDeptID() {
                return Utils.nullToString(DeptID);
            }

            public void setDeptID(String deptID) {
                DeptID = deptID;
            }

            public String getDeptName() {
                return Utils.nullToString(DeptName);
            }

            public void setDeptName(String deptName) {
                DeptName = deptName;
            }

            public String getDoctorID() {
                return Utils.nullToString(DoctorID);
            }

            public void setDoctorID(String doctorID) {
                DoctorID = doctorID;
            }

            public String getDocName() {
                return Utils.nullToString(DocName);
            }

            public void setDocName(String docName) {
                DocName = docName;
            }

            /**
             * status is an int returned directly; it reads 0 until set.
             */
            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getDutyPhone() {
                return Utils.nullToString(DutyPhone);
            }

            public void setDutyPhone(String dutyPhone) {
                DutyPhone = dutyPhone;
            }

            public String getIsAppraise() {
                return Utils.nullToString(IsAppraise);
            }

            public void setIsAppraise(String isAppraise) {
                IsAppraise = isAppraise;
            }

            /**
             * IsNotNamed and IsAppraise are Strings, not booleans, so callers compare their text,
             * and they receive the nullToString result rather than the raw field.
             */
            public String getIsNotNamed() {
                return Utils.nullToString(IsNotNamed);
            }

            public void setIsNotNamed(String isNotNamed) {
                IsNotNamed = isNotNamed;
            }
        }
    }
}
