/*
 * Describes a response whose payload, through BaseEntity's type argument, is a list of Child
 * report entries, each holding an add time, a report id and a report type code. getReportType
 * turns the stored code into a display label instead of returning the code itself.
 */
package com.solriza.sdey.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = BaseEntity.JsonResponseParser.class)
public class ReportList extends BaseEntity<List<ReportList.Child>> {
    public static class Child {
        /**
         * Gson's SerializedName binds the capitalised JSON keys AddTime, ReportID and ReportType
         * to these camel-case fields.
         */
        @SerializedName("AddTime")
        private String addTime;
        @SerializedName("ReportID")
        private String reportId;
        @SerializedName("ReportType")
        private String reportType;

        /**
         * A code matching no case leaves rt as the empty string, "3" and "24" fall through to the
         * same label, and a null reportType makes the String switch throw NullPointerException.
         * The setter stores the raw code, so reading back through this getter never returns what
         * was set.
         */
        public String getReportType() {
            String rt = "";
            switch (reportType) {
                case "5":
                    rt = "肺功能";
                    break;
                case "19":
                    rt = "单导心电";
                    break;
                case "3"://动态
                case "24":
                    rt = "动态血氧";
                    break;
                case "20"://睡眠
                    rt = "睡眠呼吸";
                    break;
                case "8":
                    rt = "呼末二氧化碳";
                    break;
                case "4":
                    rt = "运动报告";
                    break;
                case "21":
                    rt = "心电贴";
                    break;
                case "22":
                    rt = "飞利浦";
                    break;
                case "23":
                    rt = "腕式电子血压计";
                    break;
            }
            return rt;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public void setReportType(String reportType) {
            this.reportType = reportType;
        }

        public String getReportId() {
            return reportId;
        }

        public void setReportId(String reportId) {
            this.reportId = reportId;
        }
    }
}
