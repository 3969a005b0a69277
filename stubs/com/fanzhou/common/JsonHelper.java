// Stand-in for the maker's common library (com.fanzhou.common): the shared Gson instance used to read and write JSON.
package com.fanzhou.common;

import com.google.gson.Gson;

public class JsonHelper {

    private static final Gson GSON = new Gson();

    public static Gson getInstance() {
        return GSON;
    }

    public static Gson getGson() {
        return GSON;
    }
}
