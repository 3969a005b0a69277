// Stand-in for the maker's common library (com.fanzhou.common): the shared Gson instance, as JsonHelper.
package com.fanzhou.common;

import com.google.gson.Gson;

public class JsonConverter {

    public static Gson getInstance() {
        return JsonHelper.getGson();
    }
}
