/*
 * Holds a url string and a speaklength string; speaklength is text, so any numeric use needs
 * parsing by the caller.
 */
package com.solriza.sdey.entity;

public class customExts {

    private String url;
    private String speaklength;

    public String getSpeaklength() {
        return speaklength;
    }

    public void setSpeaklength(String speaklength) {
        this.speaklength = speaklength;
    }

    public String getUrl() {

        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
