package com.nordnetab.chcp.main.config;

import org.json.JSONObject;

/**
 * The content part of a chcp.json: the release name, where its files are served, how the update
 * is offered ("1" ask, "3" ask, "2" silent), a text for the user and the file manifest.
 */
public class ContentConfig {

    static final String RELEASE = "release";
    static final String CONTENT_URL = "content_url";
    static final String UPDATE = "update";
    static final String DESCRIPTION = "description";
    static final String MANIFEST = "manifest";

    private final JSONObject json;

    ContentConfig(JSONObject json) {
        this.json = json;
    }

    public String getReleaseVersion() {
        return json.optString(RELEASE);
    }

    /** Base address of the release's files; a file's URL is this plus its manifest name. */
    public String getContentUrl() {
        return json.optString(CONTENT_URL);
    }

    /** "2" (download without asking) when the config names no type. */
    public String getUpdateType() {
        String type = json.optString(UPDATE);
        return type.length() == 0 ? "2" : type;
    }

    /** The text as sent: a JSON null comes back as "null". */
    public String getDescription() {
        return json.optString(DESCRIPTION);
    }

    /**
     * The manifest as JSON text, whether the config holds it as an array or as a string; "null"
     * when it is absent or null.
     */
    public String getManifest() {
        Object manifest = json.opt(MANIFEST);
        if (manifest == null || manifest == JSONObject.NULL) {
            return "null";
        }
        return manifest.toString();
    }
}
