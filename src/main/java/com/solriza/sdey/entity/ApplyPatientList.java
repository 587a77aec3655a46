package com.solriza.sdey.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A page of patients who applied to the doctor; data lists them.
 */
public class ApplyPatientList extends BaseEntity<List<ApplyPatientList.Child>> {

    /**
     * Sex 1 is male.
     */
    public static class Child implements Serializable {
        @SerializedName("PatientName")
        private String PatientName;
        @SerializedName("Sex")
        private int Sex;
        @SerializedName("IdCard")
        private String IdCard;

        public String getPatientName() {
            return PatientName;
        }

        public int getSex() {
            return Sex;
        }

        public String getIdCard() {
            return IdCard;
        }
    }
}
