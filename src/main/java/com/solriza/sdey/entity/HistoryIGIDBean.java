/*
 * Response type for an xUtils HTTP request. @HttpResponse names BaseEntity.JsonResponseParser as
 * the parser, and the BaseEntity type argument sets Child as the payload type holding IGID,
 * IGSaleID and ServiceID.
 */
package com.solriza.sdey.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = BaseEntity.JsonResponseParser.class)
public class HistoryIGIDBean extends BaseEntity<HistoryIGIDBean.Child> {
    public static class Child implements Serializable {
        /**
         * The annotation pins the JSON key to IGID even if the field is renamed. ServiceID has no
         * annotation, so its key follows the field name.
         */
        @SerializedName("IGID")
        private String IGID;
        @SerializedName("IGSaleID")
        private String IGSaleID;

        public String getServiceID() {
            return ServiceID;
        }

        public void setServiceID(String serviceID) {
            ServiceID = serviceID;
        }

        private String ServiceID;


        public String getIGID() {
            return IGID;
        }

        public void setIGID(String IGID) {
            this.IGID = IGID;
        }

        public String getIGSaleID() {
            return IGSaleID;
        }

        public void setIGSaleID(String IGSaleID) {
            this.IGSaleID = IGSaleID;
        }
    }

}
