/*
 * Holds one content record of 27 String fields, each mapped to a JSON key by @SerializedName. They
 * cover ids, title and body text, author and group, counters, flags, link, push and time values.
 * Because every field is a String, counts and flags stay text and callers must convert them;
 * nothing here parses, validates or derives any value.
 */
package com.solriza.sdey.entity;

import com.google.gson.annotations.SerializedName;

public class VideoAttention {

    /**
     * Each annotation repeats the field name exactly. The JSON key therefore stays fixed if a
     * field is renamed, and only changing the annotation string changes the key.
     */
    @SerializedName("AID")
    private String AID;
    /**
     * Counter kept as text, like ForwardNum and ReadNum. Integer.parseInt throws
     * NumberFormatException for null, empty or non-digit values, so "12" becomes 12 but "12.0"
     * throws.
     */
    @SerializedName("ApprovalNum")
    private String ApprovalNum;
    @SerializedName("ArticleContent")
    private String ArticleContent;
    @SerializedName("ArticleQuality")
    private String ArticleQuality;
    @SerializedName("AuthorID")
    private String AuthorID;
    @SerializedName("AuthorName")
    private String AuthorName;
    @SerializedName("CheckStatus")
    private String CheckStatus;
    @SerializedName("CoverImgUrl")
    private String CoverImgUrl;
    @SerializedName("ForwardNum")
    private String ForwardNum;
    @SerializedName("GroupID")
    private String GroupID;
    @SerializedName("GroupName")
    private String GroupName;
    /**
     * The Is... fields are text, not booleans, so tests compare strings with equals. An unset flag
     * is null and calling equals on it throws NullPointerException, so put the literal on the
     * left.
     */
    @SerializedName("IsCollection")
    private String IsCollection;
    @SerializedName("IsLink")
    private String IsLink;
    @SerializedName("IsOpenComment")
    private String IsOpenComment;
    @SerializedName("IsPraise")
    private String IsPraise;
    @SerializedName("IsTop")
    private String IsTop;
    /**
     * LastUpdateTime, ValidTime and AddTime are text; ordering them needs parsing first, since
     * string comparison is character by character.
     */
    @SerializedName("LastUpdateTime")
    private String LastUpdateTime;
    @SerializedName("LinkUrl")
    private String LinkUrl;
    @SerializedName("PhotoUrl")
    private String PhotoUrl;
    @SerializedName("Power")
    private String Power;
    /**
     * PushPage and PushParam are stored as received; nothing here interprets them or acts on them.
     */
    @SerializedName("PushPage")
    private String PushPage;
    @SerializedName("PushParam")
    private String PushParam;
    @SerializedName("ReadNum")
    private String ReadNum;
    @SerializedName("Title")
    private String Title;
    @SerializedName("ValidTime")
    private String ValidTime;
    /**
     * A single String, not a collection; any splitting into separate tags is left to the caller.
     */
    @SerializedName("ArticleTagStrList")
    private String ArticleTagStrList;
    @SerializedName("AddTime")
    private String AddTime;

    public String getAuthorName() {
        return AuthorName;
    }

    /**
     * Parameter authorName differs from field AuthorName, so the bare assignment reaches the
     * field. Setters further down reuse the field name as the parameter and so need this. to avoid
     * assigning the parameter to itself.
     */
    public void setAuthorName(String authorName) {
        AuthorName = authorName;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        PhotoUrl = photoUrl;
    }

    public String getIsPraise() {
        return IsPraise;
    }

    public void setIsPraise(String isPraise) {
        IsPraise = isPraise;
    }

    public String getIsCollection() {
        return IsCollection;
    }

    public void setIsCollection(String isCollection) {
        IsCollection = isCollection;
    }

    public String getArticleTagStrList() {
        return ArticleTagStrList;
    }

    public void setArticleTagStrList(String articleTagStrList) {
        ArticleTagStrList = articleTagStrList;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public String getCoverImgUrl() {
        return CoverImgUrl;
    }

    public void setCoverImgUrl(String coverImgUrl) {
        CoverImgUrl = coverImgUrl;
    }

    public String getAID() {
        return AID;
    }

    public void setAID(String AID) {
        this.AID = AID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getArticleContent() {
        return ArticleContent;
    }

    public void setArticleContent(String ArticleContent) {
        this.ArticleContent = ArticleContent;
    }

    public String getGroupID() {
        return GroupID;
    }

    public void setGroupID(String GroupID) {
        this.GroupID = GroupID;
    }

    public String getAuthorID() {
        return AuthorID;
    }

    public void setAuthorID(String AuthorID) {
        this.AuthorID = AuthorID;
    }

    public String getPower() {
        return Power;
    }

    public void setPower(String Power) {
        this.Power = Power;
    }

    public String getCheckStatus() {
        return CheckStatus;
    }

    public void setCheckStatus(String CheckStatus) {
        this.CheckStatus = CheckStatus;
    }

    public String getApprovalNum() {
        return ApprovalNum;
    }

    public void setApprovalNum(String ApprovalNum) {
        this.ApprovalNum = ApprovalNum;
    }

    public String getReadNum() {
        return ReadNum;
    }

    public void setReadNum(String ReadNum) {
        this.ReadNum = ReadNum;
    }

    public String getForwardNum() {
        return ForwardNum;
    }

    public void setForwardNum(String ForwardNum) {
        this.ForwardNum = ForwardNum;
    }


    public String getIsTop() {
        return IsTop;
    }

    public void setIsTop(String IsTop) {
        this.IsTop = IsTop;
    }

    public String getValidTime() {
        return ValidTime;
    }

    public void setValidTime(String ValidTime) {
        this.ValidTime = ValidTime;
    }

    public String getArticleQuality() {
        return ArticleQuality;
    }

    public void setArticleQuality(String ArticleQuality) {
        this.ArticleQuality = ArticleQuality;
    }

    public String getIsOpenComment() {
        return IsOpenComment;
    }

    public void setIsOpenComment(String IsOpenComment) {
        this.IsOpenComment = IsOpenComment;
    }

    public String getIsLink() {
        return IsLink;
    }

    public void setIsLink(String IsLink) {
        this.IsLink = IsLink;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }

    public void setLinkUrl(String LinkUrl) {
        this.LinkUrl = LinkUrl;
    }

    public String getLastUpdateTime() {
        return LastUpdateTime;
    }

    public void setLastUpdateTime(String LastUpdateTime) {
        this.LastUpdateTime = LastUpdateTime;
    }

    public String getPushPage() {
        return PushPage;
    }

    public void setPushPage(String PushPage) {
        this.PushPage = PushPage;
    }

    public String getPushParam() {
        return PushParam;
    }

    public void setPushParam(String PushParam) {
        this.PushParam = PushParam;
    }

}
