package com.solriza.sdey.tools;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.Map;

/**
 * Gson解析 of server replies, and a map as a JSON object.
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return GSON.fromJson(json, classOfT);
    }

    /**
     * Map转JSON, nested maps and collections included
     */
    public static JSONObject map2Json(Map<String, Object> map) {
        return new JSONObject(map);
    }
}
