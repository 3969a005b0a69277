// Stand-in for the maker's course platform (com.elnoren.fanya.common.model): turns a JSON list into model objects.
package com.elnoren.fanya.common.model;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Maps the JSON list under a key onto objects of the model class with Gson. The list is either
 * the key's array or the "data" array of the key's object.
 */
public class ModelListParser {

    private static final Gson GSON = new Gson();

    private final Class<?> modelClass;

    public ModelListParser(Class<?> modelClass) {
        this.modelClass = modelClass;
    }

    /** The parsed list, or null when the object holds no list under the key. */
    @SuppressWarnings("unchecked")
    public <T> ArrayList<T> parseList(JSONObject object, String key) {
        if (object == null) {
            return null;
        }
        JSONArray array = object.optJSONArray(key);
        if (array == null) {
            JSONObject holder = object.optJSONObject(key);
            array = holder == null ? null : holder.optJSONArray("data");
        }
        if (array == null) {
            return null;
        }
        ArrayList<T> list = new ArrayList<T>(array.length());
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add((T) GSON.fromJson(item.toString(), modelClass));
            }
        }
        return list;
    }
}
