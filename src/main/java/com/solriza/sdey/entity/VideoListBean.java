/*
 * Gson model of one video-list entry. Every field is a string, approvalNum included. Each field
 * except cid has a setter, so an item can be changed after parsing, while cid keeps the value read
 * from JSON.
 */
package com.solriza.sdey.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One training video of the video list.
 */
public class VideoListBean {
    /**
     * articleId, authorId and videoId are three distinct ids kept side by side; none is derived
     * from another here.
     */
    @SerializedName("articleId")
    private String articleId;
    @SerializedName("authorId")
    private String authorId;
    @SerializedName("videoId")
    private String videoId;
    @SerializedName("title")
    private String title;
    @SerializedName("authorName")
    private String authorName;
    @SerializedName("groupName")
    private String groupName;
    /**
     * "PhotoUrl" starts with a capital while its neighbours do not; Gson keys are case-sensitive,
     * so the annotation must match the server's spelling exactly or the field stays null.
     */
    @SerializedName("PhotoUrl")
    private String PhotoUrl;
    /**
     * frontCoverImages is one string, not a list; this class does not split it into several
     * images.
     */
    @SerializedName("frontCoverImages")
    private String frontCoverImages;
    /**
     * Because approvalNum is text, "12" + 1 gives "121"; parse it with Integer.parseInt before
     * adding to the count, and store the result back as a string.
     */
    @SerializedName("approvalNum")
    private String approvalNum;
    @SerializedName("cid")
    private String cid;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public void setPhotoUrl(String PhotoUrl) {
        this.PhotoUrl = PhotoUrl;
    }

    public String getFrontCoverImages() {
        return frontCoverImages;
    }

    public void setFrontCoverImages(String frontCoverImages) {
        this.frontCoverImages = frontCoverImages;
    }

    public String getApprovalNum() {
        return approvalNum;
    }

    public void setApprovalNum(String approvalNum) {
        this.approvalNum = approvalNum;
    }

    /**
     * cid has no setter, so it always holds the value parsed from JSON.
     */
    public String getCid() {
        return cid;
    }
}
