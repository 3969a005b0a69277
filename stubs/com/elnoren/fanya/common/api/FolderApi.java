// Stand-in for the maker's course platform (com.elnoren.fanya.common.api): the user and folder calls of the course platform.
package com.elnoren.fanya.common.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elnoren.fanya.common.FanyaUserHelper;
import com.elnoren.fanya.common.model.User;
import com.elnoren.http.client.HttpClientUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FolderApi {

    private static final String TAG = "FolderApi";

    /**
     * Fetches the course platform's user for the access token. Returns null without a token, on
     * a failed request, or when the server reports failure.
     */
    public static User getUser(String token, Context context) {
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        String body = HttpClientUtil.get(String.format(ApiEndpoints.getUserInfoUrl(), encode(token)));
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(body);
            if (json.has("result") && json.optInt("result") != 1) {
                return null;
            }
            JSONObject data = json.optJSONObject("data");
            User user = new Gson().fromJson((data != null ? data : json).toString(), User.class);
            if (user == null || (TextUtils.isEmpty(user.getId()) && TextUtils.isEmpty(user.getUid()))) {
                return null;
            }
            return user;
        } catch (JSONException e) {
            Log.w(TAG, "bad user answer", e);
            return null;
        } catch (RuntimeException e) {
            Log.w(TAG, "bad user answer", e);
            return null;
        }
    }

    /** Makes a folder named name in the lesson, on behalf of the stored user. */
    public static CreateFolderResult createFolder(Context context, String lessonId, String name) {
        String uid = FanyaUserHelper.getUid(context);
        String url = String.format(ApiEndpoints.getCreateLessonFolderUrl(), encode(lessonId), encode(name),
                encode(uid));
        String body = HttpClientUtil.get(url);
        if (TextUtils.isEmpty(body)) {
            return new CreateFolderResult(false, "网络出错了，请稍后重试吧");
        }
        try {
            JSONObject json = new JSONObject(body);
            boolean success = json.optBoolean("succ") || json.optInt("result") == 1;
            String message = json.optString("msg", success ? "" : "创建失败");
            return new CreateFolderResult(success, message);
        } catch (JSONException e) {
            return new CreateFolderResult(false, "创建失败");
        }
    }

    static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
