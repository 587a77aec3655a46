/*
 * Binds BaseEntity's type parameter to Child, a three-string record, and names
 * BaseEntity.JsonResponseParser as the parser in the xUtils @HttpResponse annotation.
 */
package com.solriza.sdey.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = BaseEntity.JsonResponseParser.class)
public class VerificationInfoBean extends BaseEntity<VerificationInfoBean.Child> {

    /**
     * Serializable with no declared serialVersionUID, so the id is computed from the class shape
     * and changes when fields change.
     */
    public static class Child implements Serializable{

        /**
         * Each annotation repeats its field name, fixing the JSON key even if the field is
         * renamed.
         */
        @SerializedName("msspid")
        private String msspid;
        @SerializedName("name")
        private String name;
        @SerializedName("IDNumber")
        private String IDNumber;

        public String getMsspid() {
            return msspid;
        }

        public void setMsspid(String msspid) {
            this.msspid = msspid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIDNumber() {
            return IDNumber;
        }

        public void setIDNumber(String IDNumber) {
            this.IDNumber = IDNumber;
        }
    }

}
