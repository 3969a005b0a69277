/*
 * Sends one forward request for a set of groups on a background thread and reports back on the
 * main thread. forward builds the form fields from the bundle and the groups, calls the callback's
 * start hook and posts the request on a new thread. Then, on the main looper, it calls the end
 * hook, toasts the answer and, on success, calls the success hook. The callback may be null, in
 * which case only the toasts show.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.ToastUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Forwards the editor's content ("title", "content", "forwardFrom" in the bundle) to the chosen
 * groups through the forward request, and reports start, end and success.
 */
public class ForwardTask {

    /** The screens name these calls differently; each name hands on to the next. */
    public interface ForwardCallback {
        /**
         * Each default hands on to the next name, so a callback may override either name of a
         * pair; overriding the first name skips the second.
         */
        default void onForwardStart() { showLoading(); }
        default void showLoading() { }
        default void onForwardEnd() { hideLoading(); }
        default void hideLoading() { }
        default void onForwardSuccess() { onFinished(); }
        default void onFinished() { }
    }

    private final Activity activity;
    private final Bundle bundle;
    private ForwardCallback callback;
    /**
     * Bound to the main looper so that results reach the callback and the toasts on the UI thread,
     * whichever thread built the task.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ForwardTask(Activity activity, Bundle bundle) {
        this.activity = activity;
        this.bundle = bundle;
    }

    public void setCallback(ForwardCallback callback) {
        this.callback = callback;
    }

    /** uuids maps each group to the id that makes a repeated forward recognisable. */
    public void forward(final ArrayList<Group> groups, final Map uuids) {
        // Null or empty groups stop here with a toast, before the start hook, so no end hook
        // follows.
        if (groups == null || groups.isEmpty()) {
            ToastUtils.show(activity, "请选择小组");
            return;
        }
        if (callback != null) {
            callback.onForwardStart();
        }
        final String url = ApiUrls.getForwardUrl(ApiUrls.getUid(activity), 1);
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("title", bundle.getString("title", "")));
        params.add(new BasicNameValuePair("content", bundle.getString("content", "")));
        Parcelable from = bundle.getParcelable("forwardFrom");
        if (from != null) {
            // The parcelable is written as JSON with the shared Gson instance.
            params.add(new BasicNameValuePair("sourceInfo", JsonHelper.getGson().toJson(from)));
        }
        JSONArray targets = new JSONArray();
        try {
            for (Group group : groups) {
                JSONObject target = new JSONObject();
                target.put("circleId", group.getId());
                target.put("bbsid", group.getBbsid());
                // uuids is looked up by group id, and a group with no entry gets no uuid field.
                Object uuid = uuids == null ? null : uuids.get(group.getId());
                if (uuid != null) {
                    target.put("uuid", uuid.toString());
                }
                targets.put(target);
            }
        } catch (Exception e) {
            // a group without ids is left out
        }
        params.add(new BasicNameValuePair("destinationInfo", targets.toString()));
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                String msg = null;
                try {
                    JSONObject answer = new JSONObject(HttpUtils.post(url, params));
                    // Success means a result field of 1; the text shown comes from msg on success
                    // and from errorMsg otherwise.
                    ok = answer.optInt("result") == 1;
                    msg = answer.optString(ok ? "msg" : "errorMsg", null);
                } catch (Exception e) {
                    // A failed post or an answer that cannot be parsed counts as failure and shows
                    // a network message.
                    msg = "网络不给力，请稍候再试";
                }
                final boolean success = ok;
                // A missing or empty message falls back to a fixed text: for example, an answer
                // with only "result":1 shows 转发成功.
                final String text = msg != null && msg.length() > 0 ? msg : (ok ? "转发成功" : "转发失败");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            // The end hook runs even when the activity is finishing, so the
                            // loading state is always cleared; in that case the toast and the
                            // success hook are skipped.
                            callback.onForwardEnd();
                        }
                        if (activity.isFinishing()) {
                            return;
                        }
                        ToastUtils.show(activity, text);
                        if (success && callback != null) {
                            callback.onForwardSuccess();
                        }
                    }
                });
            }
        }).start();
    }
}
