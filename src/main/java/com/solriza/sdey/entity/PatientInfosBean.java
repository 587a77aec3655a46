/*
 * A reply envelope for a list of patient rows: errorcode and message beside a data block that
 * pairs a Total count with the Rows list. Each row is a Serializable set of strings with
 * admission, bed, area, department, diagnosis and identity fields, so one row can be written by
 * Java serialization on its own, while the envelope and data block cannot. Every accessor stores
 * or returns the value as given, with no checks.
 */
package com.solriza.sdey.entity;

import java.io.Serializable;
import java.util.List;

public class PatientInfosBean {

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

    public static class DataBean {
        /**
         * Total is a primitive int, so it reads 0 when absent; it is stored apart from Rows and
         * nothing here ties it to Rows.size(), so a Total of 120 beside 20 rows is allowed.
         */
        private int Total;
        /**
         * Rows stays null when the source has no list, which differs from an empty list, so
         * iterate only after a null check.
         */
        private List<RowsBean> Rows;

        public int getTotal() {
            return Total;
        }

        public void setTotal(int Total) {
            this.Total = Total;
        }

        /**
         * Returns the stored list itself, so changes made through it show up in this bean.
         */
        public List<RowsBean> getRows() {
            return Rows;
        }

        public void setRows(List<RowsBean> Rows) {
            this.Rows = Rows;
        }

        /**
         * Serializable with no serialVersionUID, so the JVM derives one from the class shape;
         * adding or removing a field changes it, and rows serialized before the change then fail
         * to read back with InvalidClassException.
         */
        public static class RowsBean implements Serializable {

            private String AdmissionNumber;
            private String Age;
            /**
             * BedCode and BedNum are independent strings; setting one does not fill the other.
             */
            private String BedCode;
            private String BedNum;
            private String CureDeptName;
            private String CureInpatientAreaName;
            private String Diagnosis;
            private String DiseaseArea;
            private String DeptName;
            private String Illness;
            private String MedRecordNum;
            private String Name;
            /**
             * Sex and SexMeaning are stored side by side, and nothing here keeps them consistent
             * with each other.
             */
            private String Sex;
            private String SexMeaning;
            private String VisitSn;
            private String DeptCode;
            private String DiseaseAreaCode;
            private String SyncID  ;

            public String getSyncID() {
                return SyncID;
            }

            /**
             * Setters from here through setDiseaseAreaCode take lowercase parameter names, so the
             * bare assignment reaches the field; the later setters use a parameter with the
             * field's own name and need this. to reach the field.
             */
            public void setSyncID(String syncID) {
                SyncID = syncID;
            }

            public String getSex() {
                return Sex;
            }

            public void setSex(String sex) {
                Sex = sex;
            }

            public String getIllness() {
                return Illness;
            }

            public void setIllness(String illness) {
                Illness = illness;
            }

            public String getDiseaseArea() {
                return DiseaseArea;
            }

            public void setDiseaseArea(String diseaseArea) {
                DiseaseArea = diseaseArea;
            }

            public String getDeptCode() {
                return DeptCode;
            }

            public void setDeptCode(String deptCode) {
                DeptCode = deptCode;
            }

            public String getDeptName() {
                return DeptName;
            }

            public void setDeptName(String deptName) {
                DeptName = deptName;
            }

            public String getDiseaseAreaCode() {
                return DiseaseAreaCode;
            }

            public void setDiseaseAreaCode(String diseaseAreaCode) {
                DiseaseAreaCode = diseaseAreaCode;
            }

            public String getAdmissionNumber() {
                return AdmissionNumber;
            }

            public void setAdmissionNumber(String AdmissionNumber) {
                this.AdmissionNumber = AdmissionNumber;
            }

            public String getBedCode() {
                return BedCode;
            }

            public void setBedCode(String BedCode) {
                this.BedCode = BedCode;
            }

            public String getDiagnosis() {
                return Diagnosis;
            }

            public void setDiagnosis(String Diagnosis) {
                this.Diagnosis = Diagnosis;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public String getSexMeaning() {
                return SexMeaning;
            }

            public void setSexMeaning(String SexMeaning) {
                this.SexMeaning = SexMeaning;
            }

            public String getAge() {
                return Age;
            }

            public void setAge(String Age) {
                this.Age = Age;
            }

            public String getCureDeptName() {
                return CureDeptName;
            }

            public void setCureDeptName(String CureDeptName) {
                this.CureDeptName = CureDeptName;
            }

            public String getCureInpatientAreaName() {
                return CureInpatientAreaName;
            }

            public void setCureInpatientAreaName(String CureInpatientAreaName) {
                this.CureInpatientAreaName = CureInpatientAreaName;
            }

            public String getBedNum() {
                return BedNum;
            }

            public void setBedNum(String BedNum) {
                this.BedNum = BedNum;
            }

            public String getMedRecordNum() {
                return MedRecordNum;
            }

            public void setMedRecordNum(String MedRecordNum) {
                this.MedRecordNum = MedRecordNum;
            }

            public String getVisitSn() {
                return VisitSn;
            }

            public void setVisitSn(String VisitSn) {
                this.VisitSn = VisitSn;
            }
        }
    }
}
