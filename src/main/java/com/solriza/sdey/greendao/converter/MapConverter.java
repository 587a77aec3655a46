/*
 * Stores a string-keyed map as one JSON object string and rebuilds a HashMap from it. Values that
 * JSONObject cannot hold are dropped during writing.
 */
package com.solriza.sdey.greendao.converter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.greendao.converter.PropertyConverter;
import org.json.JSONException;
import org.json.JSONObject;

public class MapConverter implements PropertyConverter<Map<String,Object>, String> {

    @Override
    public Map<String,Object> convertToEntityProperty(String databaseValue) {
        Map<String,Object> map = new HashMap<>();
        JSONObject jsonObject = null;
        try {
            // Text that does not parse leaves jsonObject null, and the method returns an empty map
            // instead of throwing.
            jsonObject = new JSONObject(databaseValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject == null) {
            return map;
        }
        Iterator<String> it = jsonObject.keys();
        while (it.hasNext()) {
            String key = it.next();
            // opt keeps values as parsed, so nested objects and arrays come back as JSONObject and
            // JSONArray and not as Map or List.
            map.put(key, jsonObject.opt(key));
        }
        return map;
    }

    @Override
    public String convertToDatabaseValue(Map<String,Object> map) {
        JSONObject jsonObject = new JSONObject();
        // A null map throws NullPointerException here. Keys whose put fails, such as a NaN or
        // infinite double, are skipped after the stack trace is printed.
        for (String s : map.keySet()) {

            try {
                // Putting a null value removes the key, so null entries are missing when the map
                // is read back.
                jsonObject.put(s, map.get(s));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject.toString();
    }

}
