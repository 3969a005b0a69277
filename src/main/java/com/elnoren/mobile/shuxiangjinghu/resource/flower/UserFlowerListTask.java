/*
 * Runs one background request: it posts the uids and pageFlag to the flower URL built for uid,
 * parses the JSON answer, and hands the parsed list together with the raw text to the listener in
 * onPostExecute. A result code of 1 means success with a data list. Other codes carry the server's
 * errorMsg. An empty answer or any exception gives result 0 with a generic message.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.flower;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.resource.FlowerDataList;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.task.MyAsyncTask;
import com.fanzhou.util.HttpUtils;
import com.google.gson.reflect.TypeToken;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the flower counts of users: uid is the asking user, uids the users (comma separated),
 * pageFlag the page marker. The result is a FlowerDataList of UserFlower with the raw answer.
 */
class UserFlowerListTask extends MyAsyncTask<Void, Void, FlowerDataList<UserFlower>> {

    interface Listener {
        void onDone(FlowerDataList<UserFlower> result, String json);
    }

    private final String uid;
    private final String uids;
    private final String pageFlag;
    private final Listener listener;
    /**
     * Set in the background and read in onPostExecute. It stays null if the post throws before
     * returning.
     */
    private String json;

    UserFlowerListTask(String uid, String uids, String pageFlag, Listener listener) {
        this.uid = uid;
        this.uids = uids;
        this.pageFlag = pageFlag;
        this.listener = listener;
    }

    @Override
    protected FlowerDataList<UserFlower> doInBackground(Void... params) {
        FlowerDataList<UserFlower> result = new FlowerDataList<UserFlower>();
        // Starts at 0 so that every early return reports failure.
        result.setResult(0);
        try {
            List<NameValuePair> args = new ArrayList<NameValuePair>();
            // Null arguments are sent as empty strings.
            args.add(new BasicNameValuePair("uids", uids == null ? "" : uids));
            args.add(new BasicNameValuePair("pageFlag", pageFlag == null ? "" : pageFlag));
            json = HttpUtils.post(ApiUrls.getFlowerUrl(uid), args);
            // A null or empty answer is treated as a failure, and no JSON parsing is attempted.
            if (json == null || json.length() == 0) {
                result.setErrorMsg("获取数据出错");
                return result;
            }
            JSONObject object = new JSONObject(json);
            result.setResult(object.optInt("result"));
            if (result.getResult() == 1) {
                // A missing data field becomes "[]", which parses to an empty list.
                String data = object.optString("data", "[]");
                List<UserFlower> flowers = JsonHelper.getInstance().fromJson(data,
                        new TypeToken<List<UserFlower>>() {
                        }.getType());
                // On success the data is never null, at worst an empty list.
                result.setData(flowers != null ? flowers : new ArrayList<UserFlower>());
            } else {
                result.setErrorMsg(object.optString("errorMsg", "获取数据出错"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setResult(0);
            result.setErrorMsg("获取数据出错");
        }
        return result;
    }

    @Override
    protected void onPostExecute(FlowerDataList<UserFlower> result) {
        super.onPostExecute(result);
        // Without a listener the result is simply dropped.
        if (listener != null) {
            listener.onDone(result, json);
        }
    }
}
