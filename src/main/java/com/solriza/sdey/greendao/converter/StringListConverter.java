package com.solriza.sdey.greendao.converter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Stores a list of strings as a JSON array string.
 */
public class StringListConverter implements PropertyConverter<List<String>, String> {

    @Override
    public List<String> convertToEntityProperty(String databaseValue) {
        List<String> list = new ArrayList<>();
        JSONArray array = null;
        try {
            // Text that is not a JSON array yields an empty list instead of an error.
            array = new JSONArray(databaseValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            // A JSON null comes back as null, not as the text "null".
            list.add(array.isNull(i) ? null : array.optString(i));
        }
        return list;
    }

    @Override
    public String convertToDatabaseValue(List<String> list) {
        JSONArray array = new JSONArray();
        for (String s : list) {
            array.put(s);
        }
        return array.toString();
    }
}
