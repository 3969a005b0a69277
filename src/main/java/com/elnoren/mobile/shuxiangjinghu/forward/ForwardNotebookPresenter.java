/*
 * publish tells the callback it has started, builds the forward URL for the logged-in user with
 * destination 2, and runs a ForwardPublishTask whose listener hands the reply to deliver. Unlike
 * the group presenter, a success passes the raw JSON string rather than a Result, and every other
 * outcome ends in the same toast followed by onPublishCancel.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.fanzhou.util.ToastUtils;

import org.json.JSONObject;

/**
 * Publishes a forward into notebooks (type 2). A reply with result 1 goes to the editor; a refusal
 * or a failed request shows its message and lets the user try again.
 */
public class ForwardNotebookPresenter {
    public interface Callback {
        void onPublishStart();

        void onPublishCancel();

        void handleResponse(String resultJson);
    }

    private final Context context;
    private Callback callback;

    public ForwardNotebookPresenter(Context context) {
        this.context = context;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void publish(FormParams4Notebook params) {
        if (callback != null) {
            callback.onPublishStart();
        }
        // The 2 selects notebook destinations; groups use 1 with the same URL builder.
        String url = ApiUrls.getForwardUrl(LoginManager.getInstance(context).getUid(), 2);
        new ForwardPublishTask(url, params.getTitle(), params.getContent(), params.getSourceInfo(),
                params.getDestinationInfo(), params.getImages(), new ForwardPublishTask.Listener() {
            @Override
            public void onResult(String json) {
                deliver(json);
            }
        }).execute();
    }

    private void deliver(String json) {
        // Without a callback the reply is dropped silently, and no toast is shown either.
        if (callback == null) {
            return;
        }
        // This default is kept only for a missing or empty reply; a refusal or a reply that does
        // not parse overwrites it below.
        String message = "网络不给力，请稍候再试";
        if (json != null && json.length() > 0) {
            try {
                JSONObject root = new JSONObject(json);
                if (root.optInt("result") == 1) {
                    callback.handleResponse(json);
                    return;
                }
                // A refusal that carries no errorMsg shows the generic failure text, the same text
                // a reply that does not parse gets. A reply with no result field counts as a
                // refusal, because optInt gives 0.
                message = root.optString("errorMsg", "发表失败");
            } catch (Exception e) {
                message = "发表失败";
            }
        }
        ToastUtils.show(context, message);
        callback.onPublishCancel();
    }
}
