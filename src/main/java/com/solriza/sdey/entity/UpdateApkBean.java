/*
 * Gson model of the version check. Every field is a string, versioncode included, so it must be
 * parsed as a number before it is compared with the installed version code: as text, "10" sorts
 * before "9".
 */
package com.solriza.sdey.entity;

/**
 * The newest published app version (AppUpdate/ver.ashx): ismustupdate "1" forces the update.
 */
public class UpdateApkBean {
    private String versioncode;
    private String versionname;
    private String versionpath;
    private String ismustupdate;
    private String updatecontent;

    public String getVersioncode() {
        return versioncode;
    }

    public String getVersionname() {
        return versionname;
    }

    public String getVersionpath() {
        return versionpath;
    }

    public String getIsmustupdate() {
        return ismustupdate;
    }

    public String getUpdatecontent() {
        return updatecontent;
    }
}
