/*
 * Holds the inputs for one update-info check: an Android context, the config URL, and two maps
 * keyed by the same strings, one giving each key's current release file structure and one giving
 * its request headers. The Builder collects these through chained setters, and build() passes them
 * to the constructor in one step; any value left unset stays null. The getters hand back the same
 * map instances that were set, so later changes to a header map are seen by anyone reading the
 * request.
 */
package com.nordnetab.chcp.main.updater;

import android.content.Context;

import com.nordnetab.chcp.main.model.PluginFilesStructure;

import java.util.Map;

public class UpdateInfoRequest {

    private String configURL;
    /**
     * Must hold an entry for every key in requestHeadersWwws, because the worker reads the www
     * folder for each header key directly.
     */
    private Map<String, PluginFilesStructure> currentReleaseFSWwws;
    /**
     * The outer key picks a content set; the inner map holds the headers posted for it.
     */
    private Map<String, Map<String, String>> requestHeadersWwws;
    private Context mContext;

    public UpdateInfoRequest(Context context, String configUrl, Map<String, PluginFilesStructure> currentReleaseFSWww, Map<String, Map<String, String>> requestHeadersWww) {
        mContext = context;
        configURL = configUrl;
        requestHeadersWwws = requestHeadersWww;
        currentReleaseFSWwws = currentReleaseFSWww;
    }

    public String getConfigURL() {
        return configURL;
    }


    public Map<String, PluginFilesStructure> getCurrentReleaseFileStructureWww() {

        return currentReleaseFSWwws;
    }

    public Context getContext() {
        return mContext;
    }

    public Map<String, Map<String, String>> getRequestHeadersWww() {
        return requestHeadersWwws;
    }

    /**
     * Builder for {@link com.nordnetab.chcp.main.updater.UpdateInfoRequest}
     */
    public static Builder builder(Context mContext) {
        return new Builder(mContext);
    }

    /**
     * Builder for {@link com.nordnetab.chcp.main.updater.UpdateInfoRequest}
     */
    public static final class Builder {
        private Context mContext;
        private String configURL;
        private Map<String, PluginFilesStructure> currentReleaseFSWwws;
        private Map<String, Map<String, String>> requestHeadersWwws;

        public Builder(Context context) {
            mContext = context;
        }

        public String getConfigURL() {
            return configURL;
        }

        /**
         * Each setter returns this, so calls can be chained before build().
         */
        public Builder setConfigURL(String configURL) {
            this.configURL = configURL;
            return this;
        }

        public Map<String, PluginFilesStructure> getCurrentReleaseFSWwws() {
            return currentReleaseFSWwws;
        }

        public Builder setCurrentReleaseFSWwws(Map<String, PluginFilesStructure> currentReleaseFSWww) {
            this.currentReleaseFSWwws = currentReleaseFSWww;
            return this;
        }

        public Map<String, Map<String, String>> getRequestHeadersWwws() {
            return requestHeadersWwws;
        }

        public Builder setRequestHeadersWwws(Map<String, Map<String, String>> requestHeadersWww) {
            this.requestHeadersWwws = requestHeadersWww;
            return this;
        }

        /**
         * Create an instance of {@link com.nordnetab.chcp.main.updater.UpdateInfoRequest}.
         *
         * @return instance of {@link com.nordnetab.chcp.main.updater.UpdateInfoRequest}
         */
        public UpdateInfoRequest build() {
            // Nothing is checked here; the worker walks the header map's keys, so at least the
            // headers and file structures must be set before the request is used.
            return new UpdateInfoRequest(mContext, configURL, currentReleaseFSWwws, requestHeadersWwws);
        }
    }
}
