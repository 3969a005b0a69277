/*
 * Uploads a picture file in the background and saves the returned address as the group's "pic"
 * attribute. onPreExecute shows the loading view with an upload message. doInBackground posts the
 * file as a multipart upload and returns the address it gets back, or null. onPostExecute then
 * calls ChatManager.updateGroupAttributes with that address. The loading view is hidden on every
 * path: failed upload, failed update, or success.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.ChatManager;
import com.fanzhou.util.ToastUtils;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import java.io.File;

/**
 * Uploads the picture chosen for the group (params[0], a file path) and stores its address as the
 * group's "pic" in the group description, so every member sees it.
 */
class FriendOpenTask extends AsyncTask<String, Void, String> {

    /**
     * The group detail screen that owns the loading views and the group being changed.
     */
    final ConversationGroupDetailActivity activity;

    FriendOpenTask(ConversationGroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.loadingText.setText("正在上传...");
        activity.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    protected String doInBackground(String... params) {
        File file = new File(params[0]);
        // A missing path or a directory ends the task at once with null, which onPostExecute
        // reports as a failed upload.
        if (!file.isFile()) {
            return null;
        }
        CloseableHttpClient client = HttpClients.createDefault();
        try {
            HttpPost post = new HttpPost(ApiUrls.getUploadUrl());
            post.setEntity(MultipartEntityBuilder.create().addBinaryBody("file", file).build());
            HttpResponse response = client.execute(post);
            JSONObject json = new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
            // The address is read from "url" at the top level or, when that is empty, from "url"
            // inside a "data" object. For example {"data":{"url":"x"}} gives "x", and {} gives
            // null.
            String url = json.optString("url");
            if (TextUtils.isEmpty(url) && json.optJSONObject("data") != null) {
                url = json.optJSONObject("data").optString("url");
            }
            return TextUtils.isEmpty(url) ? null : url;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                // The client is closed whether the upload worked or not; an error while closing
                // does not change the result.
                client.close();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    protected void onPostExecute(String url) {
        if (url == null) {
            activity.loadingView.setVisibility(View.GONE);
            ToastUtils.showText(activity, "上传失败");
            return;
        }
        try {
            JSONObject changes = new JSONObject();
            // Only the "pic" key is put in the changes object; updateGroupAttributes gets just
            // this change.
            changes.put("pic", url);
            new ChatManager(activity).updateGroupAttributes(activity.group.getGroupId(), changes,
                    new ChatManager.SetGroupDescriptionCallback() {
                        @Override
                        public void onApiResult(boolean success, String errorMessage, String description) {
                            activity.loadingView.setVisibility(View.GONE);
                            if (success) {
                                // Result code 1 tells the screen that opened this one that the
                                // group changed. The screen itself is not finished here.
                                activity.setResult(1, null);
                            } else {
                                // The server's error message is shown when there is one; otherwise
                                // a generic failure text is shown.
                                ToastUtils.showText(activity, TextUtils.isEmpty(errorMessage) ? "操作失败！" : errorMessage);
                            }
                        }
                    });
        } catch (Exception e) {
            // Reached when the JSON cannot be built or the update call throws. The loading view is
            // hidden here because the callback will not run.
            activity.loadingView.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }
}
