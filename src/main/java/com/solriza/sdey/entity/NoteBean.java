/*
 * Holds a Path and Url pair decoded from an HTTP response.
 */
package com.solriza.sdey.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = BaseEntity.JsonResponseParser.class)
public class NoteBean implements Serializable{
    @SerializedName("Path")
    private String Path ;
    @SerializedName("Url")
    private String Url ;

    public String getPath() {
        return Path;
    }

    public void setPath(String path) {
        Path = path;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
