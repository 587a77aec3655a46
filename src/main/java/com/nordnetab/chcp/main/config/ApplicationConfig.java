package com.nordnetab.chcp.main.config;

import android.content.Context;

import com.nordnetab.chcp.main.utils.FilesUtility;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A web app's chcp.json: bundled in assets/{www}/chcp.json, kept in each installed www folder and
 * sent by the update server as the "data" of its answer.
 */
public class ApplicationConfig {

    private final JSONObject json;
    private final ContentConfig contentConfig;

    private ApplicationConfig(JSONObject json) {
        this.json = json;
        this.contentConfig = new ContentConfig(json);
    }

    /** @return the config, or null if the text is not a JSON object */
    public static ApplicationConfig fromJson(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new ApplicationConfig(new JSONObject(text));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads assets/{wwwName}/{configFileName}.
     *
     * @return the config, or null if the file is missing or unreadable
     */
    public static ApplicationConfig configFromAssets(Context context, String wwwName, String configFileName) {
        try (InputStream in = context.getAssets().open(wwwName + "/" + configFileName)) {
            return fromJson(FilesUtility.readFully(in));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public ContentConfig getContentConfig() {
        return contentConfig;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
