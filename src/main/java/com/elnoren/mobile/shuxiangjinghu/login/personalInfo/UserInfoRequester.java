/*
 * Fetches the relation between the current user and another user in the background and hands a
 * Result to a callback. requestUserInfo builds the relation URL from the user's id and puid and
 * starts a RequestTask; the task does an HTTP GET, turns the reply into a Result, and passes it to
 * the callback in onPostExecute.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.loader.Result;
import com.fanzhou.task.MyAsyncTask;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.StringUtils;

import org.json.JSONObject;

public class UserInfoRequester {
    public UserInfoRequester() {
    }

    public void requestUserInfo(UserInfo userInfo, UserInfoRequester.ResultCallback callback) {
        UserInfoRequester.RequestTask task = new UserInfoRequester.RequestTask(callback);
        // A new task is created for each request, so requests running at the same time don't share
        // a task.
        task.execute(new String[]{ApiUrls.getUserRelationUrl(userInfo.getId(), userInfo.getPuid())});
    }

    public interface ResultCallback {
        void onResult(Result result);
    }

    private class RequestTask extends MyAsyncTask<String, Void, Result> {
        private UserInfoRequester.ResultCallback callback;

        @Override
        protected void onPostExecute(Result result) {
            this.deliverResult(result);
        }

        @Override
        protected Result doInBackground(String... urls) {
            return this.parseResponse(urls);
        }

        public RequestTask(UserInfoRequester.ResultCallback callback) {
            this.callback = callback;
        }

        protected Result parseResponse(String... urls) {
            Result result = new Result();

            // Status 0 marks each failure: an empty reply, a reply whose result field isn't 1, or
            // any exception while fetching or parsing; only status 1 carries the raw JSON text.
            try {
                String response = HttpUtils.httpGet(urls[0]);
                if(StringUtils.isEmpty(response)) {
                    result.setStatus(0);
                    result.setMessage("数据加载失败了");
                } else {
                    JSONObject json = new JSONObject(response);
                    // optInt gives 0 when result is missing, so such a reply counts as a failure,
                    // and its message comes from errorMsg, or is an empty string if that field is
                    // also absent.
                    if(json.optInt("result") == 1) {
                        result.setStatus(1);
                        result.setRawData(response);
                    } else {
                        result.setStatus(0);
                        result.setMessage(json.optString("errorMsg"));
                    }
                }
            } catch (Exception e) {
                result.setStatus(0);
                result.setMessage("数据解析失败");
            }

            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected void deliverResult(Result result) {
            // With a null callback the result is dropped.
            if(this.callback != null) {
                this.callback.onResult(result);
            }

        }
    }
}
