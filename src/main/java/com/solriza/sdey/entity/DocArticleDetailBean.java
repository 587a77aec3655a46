/*
 * Holds the detail record of one article as Gson reads it from JSON. Each @SerializedName maps one
 * JSON key to the field below it. Gson writes the fields directly, so the setters matter only to
 * code that builds or edits an instance by hand. Every value, counts and flags included, is kept
 * as a String, so callers must parse it and must handle null for any key the response leaves out.
 * Gson matches keys case-sensitively: this class reads "AuthorID", "authorname", "ApprovalNum" and
 * "LinkUrl", while the row bean reads "authorId", "authorName", "approvalNum" and "linkUrl", so
 * JSON shaped for one type leaves those fields null in the other.
 */
package com.solriza.sdey.entity;

import com.google.gson.annotations.SerializedName;

public class DocArticleDetailBean
{
    /**
     * PhotoBase64 and PhotoUrl are separate keys that are stored independently; each getter
     * returns only its own value, or null when its key is absent.
     */
    @SerializedName("PhotoBase64")
    private String PhotoBase64;
    @SerializedName("AuthorID")
    private String AuthorID;
    @SerializedName("AType")
    private String AType;
    @SerializedName("PhotoUrl")
    private String PhotoUrl;
    @SerializedName("LastUpdateTime")
    private String LastUpdateTime;
    @SerializedName("GroupID")
    private String GroupID;
    /**
     * The key here is lowercase "title" while most neighbouring keys start in upper case; the
     * annotation text, not the field name, is what has to match the response.
     */
    @SerializedName("title")
    private String title;
    @SerializedName("IsLearn")
    private String IsLearn;
    @SerializedName("Power")
    private String Power;
    @SerializedName("IsIndex")
    private String IsIndex;
    /**
     * The key is all lowercase "authorname". Because Gson matches keys exactly, a response that
     * sends "authorName" leaves this field null instead of raising an error.
     */
    @SerializedName("authorname")
    private String authorname;
    @SerializedName("ArticleQuality")
    private String ArticleQuality;
    @SerializedName("ArticleContent")
    private String ArticleContent;
    @SerializedName("CheckStatus")
    private String CheckStatus;
    /**
     * ApprovalNum, readNum and ForwardNum arrive as text. Integer.parseInt throws
     * NumberFormatException on null or non-digit input, so check the value before doing arithmetic
     * with it.
     */
    @SerializedName("ApprovalNum")
    private String ApprovalNum;
    @SerializedName("LearnTime")
    private String LearnTime;
    @SerializedName("groupName")
    private String groupName;
    /**
     * In this class articleId is the only key that identifies the article; the row bean carries
     * "AID" as well.
     */
    @SerializedName("articleId")
    private String articleId;
    @SerializedName("ValidTime")
    private String ValidTime;
    @SerializedName("IsOpenComment")
    private String IsOpenComment;
    @SerializedName("LinkUrl")
    private String LinkUrl;
    @SerializedName("readNum")
    private String readNum;
    @SerializedName("IsTop")
    private String IsTop;
    @SerializedName("ForwardNum")
    private String ForwardNum;
    @SerializedName("IsLink")
    private String IsLink;
    /**
     * PushParam is kept as an opaque String; nothing in this class parses or checks it.
     */
    @SerializedName("PushParam")
    private String PushParam;
    @SerializedName("addTime")
    private String addTime;
    
    public String getTitle()
    {
        return title;
    }
    
    public void setTitle(String title)
    {
        this.title = title;
    }
    
    public String getPhotoBase64()
    {
        return PhotoBase64;
    }
    
    public void setPhotoBase64(String photoBase64)
    {
        // No "this." is needed because the parameter differs from the field only in the case of
        // its first letter, and Java names are case-sensitive.
        PhotoBase64 = photoBase64;
    }
    
    public String getAuthorname()
    {
        return authorname;
    }
    
    public void setAuthorname(String authorname)
    {
        this.authorname = authorname;
    }
    
    public String getGroupName()
    {
        return groupName;
    }
    
    public void setGroupName(String groupName)
    {
        this.groupName = groupName;
    }
    
    public String getPhotoUrl()
    {
        return PhotoUrl;
    }
    
    public void setPhotoUrl(String photoUrl)
    {
        PhotoUrl = photoUrl;
    }
    
    public String getIsLearn()
    {
        return IsLearn;
    }
    
    public void setIsLearn(String isLearn)
    {
        IsLearn = isLearn;
    }
    
    public String getLearnTime()
    {
        return LearnTime;
    }
    
    public void setLearnTime(String learnTime)
    {
        LearnTime = learnTime;
    }
    
    public String getArticleId()
    {
        return articleId;
    }
    
    public void setArticleId(String articleId)
    {
        this.articleId = articleId;
    }
    
    public String getArticleContent()
    {
        return ArticleContent;
    }
    
    public void setArticleContent(String articleContent)
    {
        ArticleContent = articleContent;
    }
    
    public String getGroupID()
    {
        return GroupID;
    }
    
    public void setGroupID(String groupID)
    {
        GroupID = groupID;
    }
    
    public String getAuthorID()
    {
        return AuthorID;
    }
    
    public void setAuthorID(String authorID)
    {
        AuthorID = authorID;
    }
    
    public String getPower()
    {
        return Power;
    }
    
    public void setPower(String power)
    {
        Power = power;
    }
    
    public String getCheckStatus()
    {
        return CheckStatus;
    }
    
    public void setCheckStatus(String checkStatus)
    {
        CheckStatus = checkStatus;
    }
    
    public String getApprovalNum()
    {
        return ApprovalNum;
    }
    
    public void setApprovalNum(String approvalNum)
    {
        ApprovalNum = approvalNum;
    }
    
    public String getReadNum()
    {
        return readNum;
    }
    
    public void setReadNum(String readNum)
    {
        this.readNum = readNum;
    }
    
    public String getForwardNum()
    {
        return ForwardNum;
    }
    
    public void setForwardNum(String forwardNum)
    {
        ForwardNum = forwardNum;
    }
    
    public String getIsTop()
    {
        return IsTop;
    }
    
    public void setIsTop(String isTop)
    {
        IsTop = isTop;
    }
    
    public String getIsIndex()
    {
        return IsIndex;
    }
    
    public void setIsIndex(String isIndex)
    {
        IsIndex = isIndex;
    }
    
    public String getValidTime()
    {
        return ValidTime;
    }
    
    public void setValidTime(String validTime)
    {
        ValidTime = validTime;
    }
    
    public String getArticleQuality()
    {
        return ArticleQuality;
    }
    
    public void setArticleQuality(String articleQuality)
    {
        ArticleQuality = articleQuality;
    }
    
    public String getIsOpenComment()
    {
        return IsOpenComment;
    }
    
    public void setIsOpenComment(String isOpenComment)
    {
        IsOpenComment = isOpenComment;
    }
    
    public String getIsLink()
    {
        return IsLink;
    }
    
    public void setIsLink(String isLink)
    {
        IsLink = isLink;
    }
    
    public String getLinkUrl()
    {
        return LinkUrl;
    }
    
    public void setLinkUrl(String linkUrl)
    {
        LinkUrl = linkUrl;
    }
    
    public String getLastUpdateTime()
    {
        return LastUpdateTime;
    }
    
    public void setLastUpdateTime(String lastUpdateTime)
    {
        LastUpdateTime = lastUpdateTime;
    }
    
    public String getAType()
    {
        return AType;
    }
    
    public void setAType(String AType)
    {
        // Here the parameter has exactly the field's name, so "this." is required; without it the
        // line would assign the parameter to itself and leave the field unchanged.
        this.AType = AType;
    }
    
    public String getPushParam()
    {
        return PushParam;
    }
    
    public void setPushParam(String pushParam)
    {
        PushParam = pushParam;
    }
    
    public String getAddTime()
    {
        return addTime;
    }
    
    public void setAddTime(String addTime)
    {
        this.addTime = addTime;
    }
    

}
