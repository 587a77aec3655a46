/*
 * Holds one entry of an article list response, which Gson fills from the JSON keys named in each
 * @SerializedName; the entries are collected in the list wrapper's Rows field. Every scalar value
 * is a String and frontCoverImages is a List of Strings. A missing key therefore leaves its field
 * null, and the caller must parse any number or flag. Several keys differ only in case from the
 * detail bean's keys, for example "authorId" against "AuthorID" and "isLink" against "IsLink".
 * Gson matches keys exactly, so a response shaped for one of the two types leaves those fields
 * null in the other.
 */
package com.solriza.sdey.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DocArticleRowsBean {
    
    /**
     * The key is spelled "postionCode" in the annotation, and the JSON is read only under that
     * exact spelling.
     */
    @SerializedName("postionCode")
    private String postionCode;
    @SerializedName("IsLearn")
    private String IsLearn;
    @SerializedName("GroupID")
    private String GroupID;
    @SerializedName("IsTop")
    private String IsTop;
    /**
     * isContains, like the other Is/is flag fields, is free text; a boolean-style check needs an
     * explicit comparison, and this class does not limit which text it holds.
     */
    @SerializedName("isContains")
    private String isContains;
    @SerializedName("forwardNum")
    private String forwardNum;
    @SerializedName("authorId")
    private String authorId;
    @SerializedName("IsIndex")
    private String IsIndex;
    /**
     * Read from lowercase "articleContent", unlike the detail bean's "ArticleContent", so that key
     * decides whether the body is filled.
     */
    @SerializedName("articleContent")
    private String articleContent;
    @SerializedName("validTime")
    private String validTime;
    @SerializedName("readNum")
    private String readNum;
    @SerializedName("authorSex")
    private String authorSex;
    @SerializedName("IsOpenComment")
    private String IsOpenComment;
    @SerializedName("AType")
    private String AType;
    @SerializedName("title")
    private String title;
    /**
     * AID and articleId come from two different keys and are stored independently; nothing here
     * keeps them equal.
     */
    @SerializedName("AID")
    private String AID;
    @SerializedName("groupName")
    private String groupName;
    @SerializedName("commentNum")
    private String commentNum;
    @SerializedName("ArticleQuality")
    private String ArticleQuality;
    @SerializedName("isLink")
    private String isLink;
    /**
     * Gson assigns this field by reflection and never calls setAddTime, which is why getAddTime
     * still returns the value from the response.
     */
    @SerializedName("addTime")
    private String addTime;
    @SerializedName("PushParam")
    private String PushParam;
    @SerializedName("linkUrl")
    private String linkUrl;
    @SerializedName("LearnTime")
    private String LearnTime;
    @SerializedName("authorName")
    private String authorName;
    @SerializedName("approvalNum")
    private String approvalNum;
    @SerializedName("CheckStatus")
    private String CheckStatus;
    @SerializedName("articleId")
    private String articleId;
    @SerializedName("LastUpdateTime")
    private String LastUpdateTime;
    @SerializedName("Power")
    private String Power;
    @SerializedName("PhotoUrl")
    private String PhotoUrl;
    /**
     * frontCoverImages is the only collection field. It is null when the key is missing and empty
     * when the JSON array is empty, so check both before indexing into it.
     */
    @SerializedName("frontCoverImages")
    private List<String> frontCoverImages;
    
    public String getPostionCode() {
        return postionCode;
    }
    
    public void setPostionCode(String postionCode) {
        this.postionCode = postionCode;
    }
    
    public List<String> getFrontCoverImages() {
        // Returns the stored list reference itself, so changes made through it are seen by every
        // holder of this row.
        return frontCoverImages;
    }
    
    public void setFrontCoverImages(List<String> frontCoverImages) {
        // Stores the caller's list reference as it is; later changes to that list show through
        // this row.
        this.frontCoverImages = frontCoverImages;
    }
    
    public String getIsContains() {
        return isContains;
    }
    
    public void setIsContains(String isContains) {
        this.isContains = isContains;
    }
    
    public String getCommentNum() {
        return commentNum;
    }
    
    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }
    
    
    public String getAuthorSex() {
        return authorSex;
    }
    
    public void setAuthorSex(String authorSex) {
        this.authorSex = authorSex;
    }
    
    
    public String getArticleId() {
        return articleId;
    }
    
    public void setArticleId(String articleId) {
        this.articleId = articleId;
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
    
    public String getPhotoUrl() {
        return PhotoUrl;
    }
    
    public void setPhotoUrl(String photoUrl) {
        PhotoUrl = photoUrl;
    }
    
    public String getIsLearn() {
        return IsLearn;
    }
    
    public void setIsLearn(String isLearn) {
        IsLearn = isLearn;
    }
    
    public String getLearnTime() {
        return LearnTime;
    }
    
    public void setLearnTime(String learnTime) {
        LearnTime = learnTime;
    }
    
    public String getAID() {
        return AID;
    }
    
    public void setAID(String AID) {
        // The parameter has the field's exact name, so only "this." makes this an assignment to
        // the field.
        this.AID = AID;
    }
    
    public String getTitle() {
        return title;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    public String getArticleContent() {
        return articleContent;
    }
    
    public void setArticleContent(String articleContent) {
        this.articleContent = articleContent;
    }
    
    public String getGroupID() {
        return GroupID;
    }
    
    public void setGroupID(String groupID) {
        // No "this." is needed because groupID and GroupID differ in case and are therefore
        // different names.
        GroupID = groupID;
    }
    
    public String getAuthorId() {
        return authorId;
    }
    
    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }
    
    public String getPower() {
        return Power;
    }
    
    public void setPower(String power) {
        Power = power;
    }
    
    public String getCheckStatus() {
        return CheckStatus;
    }
    
    public void setCheckStatus(String checkStatus) {
        CheckStatus = checkStatus;
    }
    
    public String getApprovalNum() {
        return approvalNum;
    }
    
    public void setApprovalNum(String approvalNum) {
        this.approvalNum = approvalNum;
    }
    
    public String getReadNum() {
        return readNum;
    }
    
    public void setReadNum(String readNum) {
        this.readNum = readNum;
    }
    
    public String getForwardNum() {
        return forwardNum;
    }
    
    public void setForwardNum(String forwardNum) {
        this.forwardNum = forwardNum;
    }
    
    public String getIsTop() {
        return IsTop;
    }
    
    public void setIsTop(String isTop) {
        IsTop = isTop;
    }
    
    public String getIsIndex() {
        return IsIndex;
    }
    
    public void setIsIndex(String isIndex) {
        IsIndex = isIndex;
    }
    
    public String getValidTime() {
        return validTime;
    }
    
    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }
    
    public String getArticleQuality() {
        return ArticleQuality;
    }
    
    public void setArticleQuality(String articleQuality) {
        ArticleQuality = articleQuality;
    }
    
    public String getIsOpenComment() {
        return IsOpenComment;
    }
    
    public void setIsOpenComment(String isOpenComment) {
        IsOpenComment = isOpenComment;
    }
    
    public String getIsLink() {
        return isLink;
    }
    
    public void setIsLink(String isLink) {
        this.isLink = isLink;
    }
    
    public String getLinkUrl() {
        return linkUrl;
    }
    
    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
    
    public String getLastUpdateTime() {
        return LastUpdateTime;
    }
    
    public void setLastUpdateTime(String lastUpdateTime) {
        LastUpdateTime = lastUpdateTime;
    }
    
    public String getAType() {
        return AType;
    }
    
    public void setAType(String AType) {
        this.AType = AType;
    }
    
    public String getPushParam() {
        return PushParam;
    }
    
    public void setPushParam(String pushParam) {
        PushParam = pushParam;
    }
    
    public String getAddTime() {
        return addTime;
    }
    
    // addTime is only filled in by deserialization; this setter ignores its argument
    public void setAddTime(String addTime) {
    }
}
