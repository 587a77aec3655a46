package com.solriza.sdey.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reading progress of one article, handed back to the web page as JSON.
 */
public class DocArticleH5Bean implements Serializable {
    @SerializedName("articleId")
    private String articleId;
    @SerializedName("readNum")
    private String readNum;
    @SerializedName("IsLearn")
    private String IsLearn;

    public String getArticleId() {
        return articleId;
    }

    public String getReadNum() {
        return readNum;
    }

    public String getIsLearn() {
        return IsLearn;
    }
}
