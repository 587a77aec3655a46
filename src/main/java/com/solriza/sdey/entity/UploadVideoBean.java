/*
 * Holds the name and oss_url values of an upload response, mapped from those lower-case keys by
 * @SerializedName. The @HttpResponse annotation has xUtils build this type from a response through
 * BaseBackstageEntity.JsonResponseParser.
 */
package com.solriza.sdey.entity;

import com.google.gson.annotations.SerializedName;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = BaseBackstageEntity.JsonResponseParser.class)
public class UploadVideoBean extends BaseBackstageEntity<UploadVideoBean>{


    @SerializedName("name")
    private String name;
    @SerializedName("oss_url")
    private String oss_url;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOss_url() {
        return oss_url;
    }

    public void setOss_url(String oss_url) {
        this.oss_url = oss_url;
    }

}
