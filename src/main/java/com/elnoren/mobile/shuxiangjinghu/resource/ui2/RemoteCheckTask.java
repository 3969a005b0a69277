/*
 * Background task that asks a remote check endpoint about one id and returns the reply's JSON
 * "succ" flag. A null response, a network error or unparsable JSON all yield false.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.os.AsyncTask;

import com.fanzhou.util.HttpUtils;

import org.json.JSONObject;

import com.elnoren.fanya.common.api.ApiEndpoints;

class RemoteCheckTask extends AsyncTask<String, Void, Boolean> {
    final FolderShelfFragment fragment;

    RemoteCheckTask(FolderShelfFragment fragment) {
        this.fragment = fragment;
    }

    protected Boolean doInBackground(String... params) {
        return fetchSuccess(params);
    }

    protected void onPostExecute(Boolean succ) {
        deliverResult(succ);
    }

    protected Boolean fetchSuccess(String... params) {
        String checkUrl = ApiEndpoints.getCheckUrlFormat();
        // Only the first parameter is used; it fills the endpoint's format string, so execute must
        // be given at least one argument.
        String url = String.format(checkUrl, params[0]);
        try {
            String result = HttpUtils.getContent(url);
            if (result != null) {
                JSONObject resultJson = new JSONObject(result);
                // optBoolean gives false when "succ" is absent or is not a boolean.
                return resultJson.optBoolean("succ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    protected void deliverResult(Boolean succ) {
        super.onPostExecute(succ);
    }
}
