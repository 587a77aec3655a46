/*
 * Describes one message body as a type string plus a content object whose fields cover text, file
 * and image messages, with each image listing its variants as messageInfoBean entries. Which
 * content fields are filled depends on MsgType, but nothing here checks that they match, so a
 * reader must pick the fields by MsgType itself. Both nested classes are inner, not static, so
 * every instance of them belongs to an enclosing ChatSDMsgBodyBean.
 */
package com.solriza.sdey.entity;

import java.util.List;

public class ChatSDMsgBodyBean {

    /**
     * Decides which MsgContent fields are meaningful; it is stored as given and never validated.
     */
    private String MsgType;
    private MsgContentBean MsgContent;

    public String getMsgType() {
        return MsgType;
    }

    public void setMsgType(String msgType) {
        MsgType = msgType;
    }

    public MsgContentBean getMsgContent() {
        return MsgContent;
    }

    public void setMsgContent(MsgContentBean msgContent) {
        MsgContent = msgContent;
    }

    /**
     * Inner rather than static: code that builds one directly must write body.new
     * MsgContentBean(), and each instance keeps a reference to its enclosing body.
     */
    public class MsgContentBean {
        //文字
        private String Text;
        //文件
        private String Url;
        private String Size;
        /**
         * Size and Second are kept as text, so callers must parse them before doing any
         * arithmetic.
         */
        private String Second;
        private String Download_Flag;
        private String FileName;
        /**
         * Starts as "0" instead of null, so a file message that never had a size set reports "0";
         * setting null afterwards still makes the getter return null.
         */
        private String FileSize="0";
        public String getFileSize() {
            return FileSize;
        }

        public void setFileSize(String fileSize) {
            FileSize = fileSize;
        }
        public String getFileName() {
            return FileName;
        }

        public void setFileName(String fileName) {
            FileName = fileName;
        }
        public String getDownload_Flag() {
            return Download_Flag;
        }

        public void setDownload_Flag(String download_Flag) {
            Download_Flag = download_Flag;
        }
        public String getUrl() {
            return Url;
        }

        public void setUrl(String url) {
            Url = url;
        }
        public String getSize() {
            return Size;
        }

        public void setSize(String size) {
            Size = size;
        }
        public String getSecond() {
            return Second;
        }

        public void setSecond(String second) {
            Second = second;
        }

        //图片
        private String UUID;
        private String ImageFormat;

        public String getUUID() {
            return UUID;
        }

        public void setUUID(String UUID) {
            this.UUID = UUID;
        }

        public String getImageFormat() {
            return ImageFormat;
        }

        public void setImageFormat(String imageFormat) {
            ImageFormat = imageFormat;
        }

        /**
         * One entry per image variant; the list is null until set and keeps whatever order it was
         * stored in.
         */
        private List<messageInfoBean> ImageInfoArray;

        public List<messageInfoBean> getImageInfoArray() {
            return ImageInfoArray;
        }

        public void setImageInfoArray(List<messageInfoBean> imageInfoArray) {
            ImageInfoArray = imageInfoArray;
        }

        public String getText() {
            return Text;
        }

        public void setText(String text) {
            Text = text;
        }
    }

    /**
     * Also an inner class, so creating one needs an enclosing ChatSDMsgBodyBean instance, even
     * though it is only referenced from MsgContentBean's list.
     */
    public class messageInfoBean {

        private String Type;
        private String Size;
        private String Width;
        private String Height;
        private String URL;

        public String getType() {
            return Type;
        }

        public void setType(String type) {
            Type = type;
        }

        public String getSize() {
            return Size;
        }

        public void setSize(String size) {
            Size = size;
        }

        public String getWidth() {
            return Width;
        }

        public void setWidth(String width) {
            Width = width;
        }

        public String getHeight() {
            return Height;
        }

        public void setHeight(String height) {
            Height = height;
        }

        public String getURL() {
            return URL;
        }

        public void setURL(String URL) {
            this.URL = URL;
        }
    }

}
