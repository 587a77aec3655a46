/*
 * Holds two text values, ShowType and Title, each set and read through plain accessors with no
 * checks or defaults.
 */
package com.solriza.sdey.entity;

public class RetportCardBean {
    public String getShowType() {
        return ShowType;
    }

    public void setShowType(String showType) {
        ShowType = showType;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    private String ShowType;
    private String Title;
}
