/*
 * Models a list reply: an error code and a message beside a list of news items, each a flat nested
 * DataBean. Callers read getErrorcode and getMessage to judge the reply, then walk getData. The
 * class does no checking itself, so data can be null or empty and every field stays as delivered.
 */
package com.solriza.sdey.entity;

import java.util.List;

public class NewsBean {

    private String errorcode;
    private String message;
    /**
     * Null until set. An empty list and a missing list are different states, and callers must
     * handle both.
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

    public static class DataBean {

        private String QSID;
        private String Title;
        /**
         * Typed as Object, so it holds whatever value the filler supplies. Callers must check its
         * runtime type before using it.
         */
        private Object Photo;
        private String QSType;
        private String EditTime;
        private String Content;
        private String TopImgUrl;
        /**
         * A primitive int, so an unset count reads as 0 rather than null.
         */
        private int VisitedTimes;

        public String getQSID() {
            return QSID;
        }

        public void setQSID(String QSID) {
            this.QSID = QSID;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public Object getPhoto() {
            return Photo;
        }

        public void setPhoto(Object Photo) {
            this.Photo = Photo;
        }

        public String getQSType() {
            return QSType;
        }

        public void setQSType(String QSType) {
            this.QSType = QSType;
        }

        public String getEditTime() {
            return EditTime;
        }

        public void setEditTime(String EditTime) {
            this.EditTime = EditTime;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public String getTopImgUrl() {
            return TopImgUrl;
        }

        public void setTopImgUrl(String TopImgUrl) {
            this.TopImgUrl = TopImgUrl;
        }

        public int getVisitedTimes() {
            return VisitedTimes;
        }

        public void setVisitedTimes(int VisitedTimes) {
            this.VisitedTimes = VisitedTimes;
        }
    }
}
