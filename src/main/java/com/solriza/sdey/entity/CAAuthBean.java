/*
 * Describes a response whose payload is a list of Child records, each made of string fields bound
 * to exact JSON key names. The xUtils @HttpResponse annotation hands parsing to
 * BaseEntity.JsonResponseParser. The generic argument given to BaseEntity fixes the payload type
 * as List<Child>, so callers get a list even when it holds a single record.
 */
package com.solriza.sdey.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = BaseEntity.JsonResponseParser.class)
public class CAAuthBean extends BaseEntity<List<CAAuthBean.Child>> {

    public static class Child implements Serializable {
        @SerializedName("DeviceId")
        private String DeviceId;
        @SerializedName("DeviceName")
        private String DeviceName;
        @SerializedName("MssPid")
        private String MssPid;
        @SerializedName("reqCertTime")
        private String reqCertTime;
        @SerializedName("DoctorName")
        private String DoctorName;

        public String getDeviceId() {
            return DeviceId;
        }

        public void setDeviceId(String DeviceId) {
            this.DeviceId = DeviceId;
        }

        public String getDeviceName() {
            return DeviceName;
        }

        public void setDeviceName(String DeviceName) {
            this.DeviceName = DeviceName;
        }

        public String getMssPid() {
            return MssPid;
        }

        public void setMssPid(String MssPid) {
            this.MssPid = MssPid;
        }

        public String getReqCertTime() {
            return reqCertTime;
        }

        public void setReqCertTime(String reqCertTime) {
            this.reqCertTime = reqCertTime;
        }

        public String getDoctorName() {
            return DoctorName;
        }

        public void setDoctorName(String DoctorName) {
            this.DoctorName = DoctorName;
        }
    }
}
