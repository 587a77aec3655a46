/*
 * Models a patient search result in three nested levels: data, message and errorcode on the outer
 * object, Total and Rows on DataBean, and one patient per RowsBean. Unlike the other list beans,
 * all three levels implement Serializable, so the whole result can go through Java serialization
 * as long as the List stored in Rows is serializable too. Most String getters of RowsBean pass the
 * stored field through Utils.nullToString, and getSex substitutes a fixed code for null, so values
 * read back may differ from values set.
 */
package com.solriza.sdey.entity;

import com.solriza.sdey.tools.Utils;

import java.io.Serializable;
import java.util.List;

/**
 * 查询患者
 */
public class SelectPatientBean implements Serializable {

    private DataBean data;
    private String message;
    private String errorcode;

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

    public static class DataBean implements Serializable {

        /**
         * Total defaults to 0 and is not derived from Rows; Rows is null until setRows runs.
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

        public static class RowsBean implements Serializable {

            private String Name;
            private String Sex;
            /**
             * Age is an int, so an unset age reads as 0 and cannot be told apart from a recorded
             * 0.
             */
            private int Age;
            private String SyncID;
            private String BedCode;
            private String Diagnosis;
            private String Illness;
            private String DiseaseArea;
            /**
             * Codes and names are stored separately, DeptCode beside DeptName and DiseaseAreaCode
             * beside DiseaseArea, so nothing here keeps each pair consistent.
             */
            private String DeptCode;
            private String DeptName;
            private String DiseaseAreaCode;
            private String AdmissionNumber;

            /**
             * Setters throughout RowsBean store the raw argument, and only the getters apply
             * Utils.nullToString, so the conversion happens on every read rather than once on
             * write.
             */
            public String getSyncID() {
                return Utils.nullToString(SyncID);
            }

            public void setSyncID(String SyncID) {
                this.SyncID = SyncID;
            }

            public String getName() {
                return Utils.nullToString(Name);
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            // 性别为空时返回 "3"
            public String getSex() {
                // Only null is replaced: an empty string "" comes back as "", unlike the doctor
                // search bean, which also maps an empty sex to "3"; "2" comes back as "2".
                return Sex==null?"3":Sex;
            }

            public void setSex(String Sex) {
                this.Sex = Sex;
            }

            public int getAge() {
                return Age;
            }

            public void setAge(int Age) {
                this.Age = Age;
            }

            public String getBedCode() {
                return Utils.nullToString(BedCode);
            }

            public void setBedCode(String BedCode) {
                this.BedCode = BedCode;
            }

            public String getDiagnosis() {
                return Utils.nullToString(Diagnosis);
            }

            public void setDiagnosis(String Diagnosis) {
                this.Diagnosis = Diagnosis;
            }

            public String getIllness() {
                return Utils.nullToString(Illness);
            }

            public void setIllness(String Illness) {
                this.Illness = Illness;
            }

            public String getDiseaseArea() {
                return Utils.nullToString(DiseaseArea);
            }

            public void setDiseaseArea(String DiseaseArea) {
                this.DiseaseArea = DiseaseArea;
            }

            public String getDeptCode() {
                return Utils.nullToString(DeptCode);
            }

            public void setDeptCode(String DeptCode) {
                this.DeptCode = DeptCode;
            }

            public String getDeptName() {
                return Utils.nullToString(DeptName);
            }

            public void setDeptName(String DeptName) {
                this.DeptName = DeptName;
            }

            public String getDiseaseAreaCode() {
                return Utils.nullToString(DiseaseAreaCode);
            }

            public void setDiseaseAreaCode(String DiseaseAreaCode) {
                this.DiseaseAreaCode = DiseaseAreaCode;
            }

            public String getAdmissionNumber() {
                return Utils.nullToString(AdmissionNumber);
            }

            public void setAdmissionNumber(String AdmissionNumber) {
                this.AdmissionNumber = AdmissionNumber;
            }
        }
    }
}
