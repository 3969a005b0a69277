package com.elnoren.mobile.shuxiangjinghu.app;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.fanzhou.util.HttpUtils;

/**
 * Asks the server for the resource list of a category; the result tells whether it answered, so
 * the subscriptions can be loaded.
 */
public class ServerChecker {

    private Boolean result = Boolean.FALSE;

    public void check(Context context, String cataId) {
        String response = null;
        try {
            response = HttpUtils.get(ApiUrls.getResourceListUrl(cataId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        result = response != null && response.trim().length() > 0;
    }

    public Boolean getResult() {
        return result;
    }
}
