/*
 * Gson model of the certificate-appraisal list: BaseEntity's data is a Page, and Page.getData
 * gives the Child rows. Each row holds a patient's name, sex and age, the time of submission, the
 * treating department and the certificate status, all as the server sent them.
 */
package com.solriza.sdey.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Hospitalisation-certificate appraisals: data holds a page whose own data lists them.
 */
public class HospitalizationManagement extends BaseEntity<HospitalizationManagement.Page> {

    public static class Page implements Serializable {
        @SerializedName("data")
        private List<Child> data;

        public List<Child> getData() {
            return data;
        }
    }

    /**
     * Sex 1 is male.
     */
    public static class Child implements Serializable {
        @SerializedName("Name")
        private String Name;
        /**
         * Sex is an int, so a missing or null "Sex" key leaves 0; that is not 1, so it does not
         * count as male.
         */
        @SerializedName("Sex")
        private int Sex;
        /**
         * Age and AddTime stay as the server's strings; this class does no parsing or formatting,
         * so callers that need a number or a date must convert these values themselves.
         */
        @SerializedName("Age")
        private String Age;
        @SerializedName("AddTime")
        private String AddTime;
        @SerializedName("CureDeptName")
        private String CureDeptName;
        /**
         * The status arrives as ready-made text in "CertStatusName", not as a code for the client
         * to map.
         */
        @SerializedName("CertStatusName")
        private String CertStatusName;

        public String getName() {
            return Name;
        }

        public int getSex() {
            return Sex;
        }

        public String getAge() {
            return Age;
        }

        public String getAddTime() {
            return AddTime;
        }

        public String getCureDeptName() {
            return CureDeptName;
        }

        public String getCertStatusName() {
            return CertStatusName;
        }
    }
}
