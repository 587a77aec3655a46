/*
 * Holds a message that pairs service, group, doctor, department and hospital details with an
 * embedded article, and is read from and written to JSON by Gson. Each @SerializedName gives the
 * exact, case-sensitive JSON key for its field. Gson reads and writes the fields directly by
 * reflection, so the getters and setters serve only application code and their names never affect
 * the JSON. No field has an initializer, so any key missing from the JSON leaves its field null.
 */
package com.solriza.sdey.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SendPublictyNewBean {

    @SerializedName("ServiceID")
    private String serviceID;
    @SerializedName("GroupID")
    private String groupID;
    @SerializedName("DocName")
    private String docName;
    @SerializedName("DocSex")
    private String docSex;
    @SerializedName("DeptName")
    private String deptName;
    @SerializedName("HospitalName")
    private String hospitalName;
    @SerializedName("GroupName")
    private String groupName;
    @SerializedName("BussType")
    private String bussType;
    @SerializedName("HID")
    private String hid;
    /**
     * Kept as a String, not a boolean, so whatever text arrives is stored unchanged. Gson's String
     * adapter also accepts a bare JSON true or number and stores its text, so true becomes "true".
     */
    @SerializedName("isSkipChat")
    private String isSkipChat;
    @SerializedName("PID")
    private String pid;
    /**
     * The capitalised key "ArticleContent" holds a JSON object mapped onto ArticleContentDTO.
     * Inside that object the lowercase key "articleContent" is a plain string. JSON keys are
     * case-sensitive, so the two never collide.
     */
    @SerializedName("ArticleContent")
    private ArticleContentDTO articleContent;

    public String getServiceID() {
        return serviceID;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getDocSex() {
        return docSex;
    }

    public void setDocSex(String docSex) {
        this.docSex = docSex;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getBussType() {
        return bussType;
    }

    public void setBussType(String bussType) {
        this.bussType = bussType;
    }

    public String getHid() {
        return hid;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public String getIsSkipChat() {
        return isSkipChat;
    }

    public void setIsSkipChat(String isSkipChat) {
        this.isSkipChat = isSkipChat;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * Returns the nested object itself rather than a copy, so changes made through its setters
     * alter this bean. It is null when the JSON had no "ArticleContent" key.
     */
    public ArticleContentDTO getArticleContent() {
        return articleContent;
    }

    public void setArticleContent(ArticleContentDTO articleContent) {
        this.articleContent = articleContent;
    }

    /**
     * Declared static, so Gson can create it on its own without an instance of the outer bean. Its
     * fields mix plain strings, nullable counts, a string list and loosely typed Object fields.
     */
    public static class ArticleContentDTO {

        @SerializedName("articleId")
        private String articleId;
        @SerializedName("title")
        private String title;
        @SerializedName("authorId")
        private String authorId;
        @SerializedName("authorName")
        private String authorName;
        @SerializedName("groupName")
        private String groupName;
        /**
         * Typed as Object, so Gson stores whatever JSON type arrives: a String, a Double for any
         * number (1 becomes 1.0), a Boolean, a List or a Map. Callers must check the runtime type
         * before casting.
         */
        @SerializedName("authorSex")
        private Object authorSex;
        /**
         * Integer rather than int, so a missing key reads as null instead of 0. Gson also parses a
         * quoted "3" to 3, but a value such as 3.5 cannot fit an int and makes the whole parse
         * throw. The same holds for the other Integer counts below.
         */
        @SerializedName("readNum")
        private Integer readNum;
        @SerializedName("approvalNum")
        private Integer approvalNum;
        @SerializedName("forwardNum")
        private Integer forwardNum;
        @SerializedName("commentNum")
        private Integer commentNum;
        @SerializedName("validTime")
        private String validTime;
        @SerializedName("isLink")
        private String isLink;
        @SerializedName("linkUrl")
        private Object linkUrl;
        @SerializedName("isContains")
        private Integer isContains;
        @SerializedName("articleContent")
        private String articleContent;
        @SerializedName("PhotoUrl")
        private String photoUrl;
        /**
         * For a List<String> Gson builds an ArrayList. A JSON [] gives an empty list, while a
         * missing key leaves the field null.
         */
        @SerializedName("frontCoverImages")
        private List<String> frontCoverImages;
        @SerializedName("templates")
        private Object templates;
        /**
         * "addTime" and the "AddTime" key below map to two separate fields because the keys differ
         * in case. Gson throws when a class declares two fields with the same serialized name, so
         * making these keys equal would break deserialization of the whole class.
         */
        @SerializedName("addTime")
        private String addTime;
        @SerializedName("AddTime")
        private String addTime1;
        /**
         * The key is spelled "postionCode" and must stay spelled that way in the annotation to
         * match the JSON. The field is Object, so its runtime type follows the JSON value.
         */
        @SerializedName("postionCode")
        private Object postionCode;
        @SerializedName("LastUpdateTime")
        private String lastUpdateTime;
        @SerializedName("AType")
        private String aType;
        @SerializedName("PushParam")
        private String pushParam;
        @SerializedName("IsLearn")
        private Object isLearn;
        @SerializedName("LearnTime")
        private Object learnTime;
        @SerializedName("coverUrl")
        private Object coverUrl;
        @SerializedName("FileId")
        private Object fileId;
        @SerializedName("FileName")
        private Object fileName;
        @SerializedName("videoId")
        private String videoId;
        @SerializedName("reference")
        private String reference;
        /**
         * Gson accepts JSON true or false here. It also accepts a string, which it reads with
         * Boolean.parseBoolean, so "TRUE" gives true and any other text gives false.
         */
        @SerializedName("IsSelected")
        private Boolean isSelected;
        @SerializedName("coverImage")
        private String coverImage;

        public String getArticleId() {
            return articleId;
        }

        public void setArticleId(String articleId) {
            this.articleId = articleId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAuthorId() {
            return authorId;
        }

        public void setAuthorId(String authorId) {
            this.authorId = authorId;
        }

        public String getAuthorName() {
            return authorName;
        }

        public void setAuthorName(String authorName) {
            this.authorName = authorName;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public Object getAuthorSex() {
            return authorSex;
        }

        public void setAuthorSex(Object authorSex) {
            this.authorSex = authorSex;
        }

        public Integer getReadNum() {
            return readNum;
        }

        public void setReadNum(Integer readNum) {
            this.readNum = readNum;
        }

        public Integer getApprovalNum() {
            return approvalNum;
        }

        public void setApprovalNum(Integer approvalNum) {
            this.approvalNum = approvalNum;
        }

        public Integer getForwardNum() {
            return forwardNum;
        }

        public void setForwardNum(Integer forwardNum) {
            this.forwardNum = forwardNum;
        }

        public Integer getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(Integer commentNum) {
            this.commentNum = commentNum;
        }

        public String getValidTime() {
            return validTime;
        }

        public void setValidTime(String validTime) {
            this.validTime = validTime;
        }

        public String getIsLink() {
            return isLink;
        }

        public void setIsLink(String isLink) {
            this.isLink = isLink;
        }

        public Object getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(Object linkUrl) {
            this.linkUrl = linkUrl;
        }

        public Integer getIsContains() {
            return isContains;
        }

        public void setIsContains(Integer isContains) {
            this.isContains = isContains;
        }

        public String getArticleContent() {
            return articleContent;
        }

        public void setArticleContent(String articleContent) {
            this.articleContent = articleContent;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public List<String> getFrontCoverImages() {
            return frontCoverImages;
        }

        /**
         * Stores the caller's list reference as given, so later changes the caller makes to that
         * list show through this bean.
         */
        public void setFrontCoverImages(List<String> frontCoverImages) {
            this.frontCoverImages = frontCoverImages;
        }

        public Object getTemplates() {
            return templates;
        }

        public void setTemplates(Object templates) {
            this.templates = templates;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public Object getPostionCode() {
            return postionCode;
        }

        public void setPostionCode(Object postionCode) {
            this.postionCode = postionCode;
        }

        public String getLastUpdateTime() {
            return lastUpdateTime;
        }

        public void setLastUpdateTime(String lastUpdateTime) {
            this.lastUpdateTime = lastUpdateTime;
        }

        /**
         * The lowercase-a accessor names follow the field aType. The JSON key stays "AType"
         * through the annotation.
         */
        public String getaType() {
            return aType;
        }

        public void setaType(String aType) {
            this.aType = aType;
        }

        public String getPushParam() {
            return pushParam;
        }

        public void setPushParam(String pushParam) {
            this.pushParam = pushParam;
        }

        public Object getIsLearn() {
            return isLearn;
        }

        public void setIsLearn(Object isLearn) {
            this.isLearn = isLearn;
        }

        public Object getLearnTime() {
            return learnTime;
        }

        public void setLearnTime(Object learnTime) {
            this.learnTime = learnTime;
        }

        public Object getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(Object coverUrl) {
            this.coverUrl = coverUrl;
        }

        public Object getFileId() {
            return fileId;
        }

        public void setFileId(Object fileId) {
            this.fileId = fileId;
        }

        public Object getFileName() {
            return fileName;
        }

        public void setFileName(Object fileName) {
            this.fileName = fileName;
        }

        public String getVideoId() {
            return videoId;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public String getReference() {
            return reference;
        }

        public void setReference(String reference) {
            this.reference = reference;
        }

        public String getAddTime1() {
            return addTime1;
        }

        public void setAddTime1(String addTime1) {
            this.addTime1 = addTime1;
        }

        /**
         * The result may be null when the key was absent. Unboxing it straight into a boolean
         * would then throw NullPointerException.
         */
        public Boolean getSelected() {
            return isSelected;
        }

        public void setSelected(Boolean selected) {
            isSelected = selected;
        }

        public String getCoverImage() {
            return coverImage;
        }

        public void setCoverImage(String coverImage) {
            this.coverImage = coverImage;
        }
    }
}
