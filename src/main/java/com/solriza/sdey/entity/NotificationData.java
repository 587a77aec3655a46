/*
 * Holds one notification payload: send type, route, title, force and announcement, all as Strings
 * with plain accessors.
 */
package com.solriza.sdey.entity;

import com.google.gson.annotations.SerializedName;

public class NotificationData  {


    public String getSendType() {
        return sendType;
    }

    public void setSendType(String sendType) {
        this.sendType = sendType;
    }

    @SerializedName("SendType")
    String sendType ;
    @SerializedName("Route")
    String route ;
    /**
     * Gson reads the title from the JSON key "Tital", so the key must keep that spelling even
     * though the field is named title.
     */
    @SerializedName("Tital")
    String title ;
    String force ;
    String announcement ;

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getForce() {
        return force;
    }

    public void setForce(String force) {
        this.force = force;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }
}
