/*
 * publish tells the callback it has started, builds the forward URL for the logged-in user with
 * destination 1, and runs a ForwardPublishTask whose listener passes the reply text to deliver.
 * deliver wraps the reply in a Result, keeping the raw text and taking the status from the
 * "result" field. A reply that is not a JSON object reaches handleError with status 0.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.fanzhou.loader.Result;
import com.fanzhou.util.ToastUtils;

import org.json.JSONObject;

/**
 * Publishes a forward into groups (type 1) and tells the editor how it went: the whole reply on
 * success, the reply with its message on a refusal; a failed request lets the user try again.
 */
public class ForwardGroupPresenter {
    public interface Callback {
        void onPublishStart();

        void onPublishCancel();

        void handleResultData(Result result);

        void handleError(Result result);
    }

    private final Context context;
    /**
     * May stay null or be set later; each use is guarded, so a publish without a callback still
     * sends the request but reports nothing.
     */
    private Callback callback;

    public ForwardGroupPresenter(Context context) {
        this.context = context;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void publish(FormParams4Group params) {
        if (callback != null) {
            callback.onPublishStart();
        }
        // The 1 selects group destinations; the notebook presenter passes 2 to the same URL
        // builder.
        String url = ApiUrls.getForwardUrl(LoginManager.getInstance(context).getUid(), 1);
        new ForwardPublishTask(url, params.getTitle(), params.getContent(), params.getSourceInfo(),
                params.getDestinationInfo(), params.getImages(), new ForwardPublishTask.Listener() {
            @Override
            public void onResult(String json) {
                deliver(json);
            }
        }).execute();
    }

    @SuppressWarnings("unchecked")
    private void deliver(String json) {
        // Checked when the reply arrives, so a callback cleared after publish started drops the
        // result without any toast.
        if (callback == null) {
            return;
        }
        // A missing or empty reply counts as a network failure: a toast and onPublishCancel, and
        // no Result is built.
        if (json == null || json.length() == 0) {
            ToastUtils.show(context, "网络不给力，请稍候再试");
            callback.onPublishCancel();
            return;
        }
        Result result = new Result();
        result.setRawData(json);
        try {
            JSONObject root = new JSONObject(json);
            int code = root.optInt("result");
            result.setStatus(code);
            // A success takes its message from msg and a refusal from errorMsg. For example,
            // {"result":0,"errorMsg":"x"} gives status 0 and message x and goes to handleError; a
            // reply with no result field also reads as 0.
            result.setMessage(code == 1 ? root.optString("msg") : root.optString("errorMsg"));
            if (code == 1) {
                callback.handleResultData(result);
            } else {
                callback.handleError(result);
            }
        } catch (Exception e) {
            // The raw text was already set before parsing, so the error handler can still look at
            // a reply that did not parse.
            result.setStatus(0);
            callback.handleError(result);
        }
    }
}
