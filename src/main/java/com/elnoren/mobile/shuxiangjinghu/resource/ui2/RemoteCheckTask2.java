/*
 * Asks a remote endpoint, off the main thread, whether a check succeeded for the given value, then
 * hands the Boolean to the base onPostExecute.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.os.AsyncTask;

import com.elnoren.fanya.common.api.ApiEndpoints;
import com.fanzhou.util.HttpUtils;

import org.json.JSONObject;

class RemoteCheckTask2 extends AsyncTask<String, Void, Boolean> {
    final ResourceHomeFragment fragment;

    RemoteCheckTask2(ResourceHomeFragment resourceHomeFragment) {
        this.fragment = resourceHomeFragment;
    }

    @Override
    protected Boolean doInBackground(String[] params) {
        return requestSucceeded(params);
    }

    @Override
    protected void onPostExecute(Boolean succeeded) {
        deliverResult(succeeded);
    }

    protected Boolean requestSucceeded(String... params) {
        // params[0] fills the endpoint's format template, so at least one parameter is required.
        String url = String.format(ApiEndpoints.getRemoteCheckUrl(), new Object[]{params[0]});
        try {
            String response = HttpUtils.getContent(url);
            if (response != null) {
                // A missing or non-boolean succ field, a null response and any thrown exception
                // all end in false.
                return Boolean.valueOf(new JSONObject(response).optBoolean("succ"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Boolean.valueOf(false);
    }

    protected void deliverResult(Boolean succeeded) {
        super.onPostExecute(succeeded);
    }
}
