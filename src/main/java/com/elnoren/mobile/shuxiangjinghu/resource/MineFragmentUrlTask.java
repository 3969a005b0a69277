/*
 * Runs item 8's bound-account check off the main thread. It follows redirects from the given
 * address, downloads the final page and opens borrowing info if the JSON reply has result 1. The
 * fragment's loading view is shown while the task runs.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.view.View;

import com.elnoren.download.MyAsyncTask;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

class UrlTask extends MyAsyncTask<String, Void, String> {

    final MineFragmentActionListener owner;

    UrlTask(MineFragmentActionListener owner) {
        this.owner = owner;
    }

    @Override
    protected String doInBackground(String... params) {
        // Only the first parameter is used; if it is empty, no request is made and the method
        // returns null.
        String sourceUrl = params[0];
        String content = null;
        if (!StringUtils.isEmpty(sourceUrl)) {
            try {
                String redirected = owner.fetchRedirectUrl(sourceUrl);
                content = HttpUtils.getContent(redirected, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return content;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        owner.fragment.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPostExecute(String content) {
        super.onPostExecute(content);
        owner.fragment.loadingView.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(content)) {
            try {
                JSONObject response = new JSONObject(content);
                // optInt returns 0 when result is missing or not a number, so such replies open
                // nothing. An empty reply or invalid JSON also ends without any visible effect.
                boolean ok = response.optInt("result") == 1;
                if (ok) {
                    owner.openBorrowingInfo();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
