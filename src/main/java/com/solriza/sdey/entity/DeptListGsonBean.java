/*
 * Models a reply whose data is a list of DataBean entries, each holding a department's ids and
 * name, duty values and a nested list of SpecialDiseaseBean entries. The wrapper's getters return
 * fields as stored, but the nested getters never return null: each String getter turns a null
 * field into "" and getSpecialDisease returns an empty list. Callers can therefore read any
 * entry's values without null checks.
 */
package com.solriza.sdey.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeptListGsonBean {

    private String errorcode;
    private String message;
    /**
     * The wrapper's getters do no null mapping, so data itself can still be null.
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

    public static class DataBean implements Serializable {

        private String DeptID;
        private String DeptName;
        private String RDID;
        private String DutyDoctor;
        private String DutyPhone;
        private List<SpecialDiseaseBean> SpecialDisease;

        public String getDeptID() {
            // A null field comes back as "", so callers see a missing id and an empty one the same
            // way, while the field itself still holds null.
            return DeptID == null ? "" : DeptID;
        }

        public void setDeptID(String DeptID) {
            this.DeptID = DeptID;
        }

        public String getDeptName() {
            return DeptName == null ? "" : DeptName;
        }

        public void setDeptName(String DeptName) {
            this.DeptName = DeptName;
        }

        public String getRDID() {
            return RDID == null ? "" : RDID;
        }

        public void setRDID(String RDID) {
            this.RDID = RDID;
        }

        public String getDutyDoctor() {
            return DutyDoctor == null ? "" : DutyDoctor;
        }

        public void setDutyDoctor(String DutyDoctor) {
            this.DutyDoctor = DutyDoctor;
        }

        public String getDutyPhone() {
            return DutyPhone == null ? "" : DutyPhone;
        }

        public void setDutyPhone(String DutyPhone) {
            this.DutyPhone = DutyPhone;
        }

        public List<SpecialDiseaseBean> getSpecialDisease() {
            // The empty list returned for a null field is created on each call and never stored,
            // so adding to it changes nothing: with the field null, getSpecialDisease().add(x) is
            // lost and the next call returns another empty list. Call setSpecialDisease first to
            // get a list that keeps additions.
            return SpecialDisease == null ? new ArrayList<>() : SpecialDisease;
        }

        public void setSpecialDisease(List<SpecialDiseaseBean> SpecialDisease) {
            this.SpecialDisease = SpecialDisease;
        }

        /**
         * Static and nested; its getters follow the same rule and turn a null field into "".
         */
        public static class SpecialDiseaseBean {

            private String SpecialDiseaseID;
            private String DeptID;
            private String SpecialDiseaseName;

            public String getSpecialDiseaseID() {
                return SpecialDiseaseID == null ? "" : SpecialDiseaseID;
            }

            public void setSpecialDiseaseID(String specialDiseaseID) {
                SpecialDiseaseID = specialDiseaseID;
            }

            public String getDeptID() {
                return DeptID == null ? "" : DeptID;
            }

            public void setDeptID(String DeptID) {
                this.DeptID = DeptID;
            }

            public String getSpecialDiseaseName() {
                return SpecialDiseaseName == null ? "" : SpecialDiseaseName;
            }

            public void setSpecialDiseaseName(String SpecialDiseaseName) {
                this.SpecialDiseaseName = SpecialDiseaseName;
            }
        }
    }
}
