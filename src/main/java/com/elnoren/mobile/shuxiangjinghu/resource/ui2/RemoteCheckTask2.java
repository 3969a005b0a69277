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
    protected Boolean doInBackground(String[] objArr) {
        return requestSucceeded((String[]) objArr);
    }

    @Override
    protected void onPostExecute(Boolean bool) {
        deliverResult(bool);
    }

    /**
     * Only the first argument goes into the URL. An exception or null response gives false;
     * otherwise the JSON "succ" flag, false when absent.
     */
    protected Boolean requestSucceeded(String... strArr) {
        String format = String.format(ApiEndpoints.getRemoteCheckUrl(), new Object[]{strArr[0]});
        try {
            String response = HttpUtils.getContent(format);
            if (response != null) {
                return Boolean.valueOf(new JSONObject(response).optBoolean("succ"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Boolean.valueOf(false);
    }

    protected void deliverResult(Boolean bool) {
        super.onPostExecute(bool);
    }
}
