/*
 * Runs a check request off the main thread and reports whether the JSON reply has a true "succ"
 * flag; doInBackground calls requestSucceed and onPostExecute passes the result to the onResult
 * hook.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.os.AsyncTask;

import com.elnoren.fanya.common.api.ApiEndpoints;
import com.fanzhou.util.HttpUtils;

import org.json.JSONObject;

class CheckSucceedTask extends AsyncTask<String, Integer, Boolean> {
    final MyAndFriendsSubDataFragment fragment;

    CheckSucceedTask(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return requestSucceed(params);
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        onResult(aBoolean);
    }

    /**
     * params[0] is formatted into the URL before the try block, so an empty array throws; a null
     * body, bad JSON, a missing flag or any exception yields false.
     */
    protected Boolean requestSucceed(String... params) {
        String url = String.format(ApiEndpoints.getCheckUrl(), params[0]);
        try {
            String result = HttpUtils.getString(url);
            if (result != null) {
                JSONObject json = new JSONObject(result);
                if (json.optBoolean("succ")) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    protected void onResult(Boolean succeed) {
        super.onPostExecute(succeed);
    }
}
