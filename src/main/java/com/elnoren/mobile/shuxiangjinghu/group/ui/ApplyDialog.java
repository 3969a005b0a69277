/*
 * Shows a popup in which the user writes a reason for joining a group, then sends it and reports
 * to a callback. show builds the popup; send dismisses it and calls sendApplication. That method
 * signals start, loads the join URL with the encoded reason through the LoaderManager, and on the
 * answer reports the raw data, then success or failure, then the end. The callback's chained names
 * let screens with different naming share one listener.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.fanzhou.loader.DepDataLoader;
import com.fanzhou.to.TData;

/**
 * Application to join a group that checks its members: the user writes a reason and sends it;
 * the callback hears start, the answer, success or failure, and the end.
 */
public class ApplyDialog {

    /**
     * What the sender of an application hears. The screens name these calls differently; each
     * name hands on to the next, so a listener overrides the names it uses.
     */
    public interface ApplyCallback {
        /**
         * Each default forwards to the next and the chain ends in an empty method. A call to
         * onApplyStart reaches whichever name a listener overrides. Overriding an earlier name
         * stops later names from being called.
         */
        default void onApplyStart() { onJoinStart(); }
        default void onJoinStart() { onStart(); }
        default void onStart() { onSendStart(); }
        default void onSendStart() { onApplyStarted(); }
        default void onApplyStarted() { }

        /**
         * Success chain, from onApplySuccess down to the empty onApplySucceeded.
         */
        default void onApplySuccess(Group group, String msg) { onJoinSuccess(group, msg); }
        default void onJoinSuccess(Group group, String msg) { onSuccess(group, msg); }
        default void onSuccess(Group group, String msg) { onApply(group, msg); }
        default void onApply(Group group, String msg) { onSendSuccess(group, msg); }
        default void onSendSuccess(Group group, String msg) { onApplySucceeded(group, msg); }
        default void onApplySucceeded(Group group, String msg) { }

        /**
         * Failure chain; msg may be null when no answer arrived.
         */
        default void onApplyFailed(String msg) { onJoinFailure(msg); }
        default void onJoinFailure(String msg) { onFailure(msg); }
        default void onFailure(String msg) { onMessage(msg); }
        default void onMessage(String msg) { onSendFailed(msg); }
        default void onSendFailed(String msg) { }

        /**
         * End chain, called after success or failure. It passes through onCancel, although
         * cancelling the popup never calls it.
         */
        default void onApplyFinish() { onJoinEnd(); }
        default void onJoinEnd() { onFinish(); }
        default void onFinish() { onCancel(); }
        default void onCancel() { onSendEnd(); }
        default void onSendEnd() { onApplyFinished(); }
        default void onApplyFinished() { }

        /**
         * Raw answer chain, called before success or failure. data may be null.
         */
        default void onApplyResult(TData<String> result) { onJoinData(result); }
        default void onJoinData(TData<String> result) { onResult(result); }
        default void onResult(TData<String> result) { onResponse(result); }
        default void onResponse(TData<String> result) { onSendData(result); }
        default void onSendData(TData<String> result) { onApplyResponse(result); }
        default void onApplyResponse(TData<String> result) { }
    }

    /** The same calls, as the QR-code and group list screens name the listener. */
    public interface ApplyJoinListener extends ApplyCallback {
    }

    final Context context;
    final Group group;
    final LoaderManager loaderManager;
    /**
     * The loader id under which the request runs in loaderManager; it is destroyed and reused for
     * each send.
     */
    final int loaderId;
    private PopupWindow window;

    public ApplyDialog(Context context, Group group, LoaderManager loaderManager, int loaderId) {
        this.context = context;
        this.group = group;
        this.loaderManager = loaderManager;
        this.loaderId = loaderId;
    }

    /**
     * Same as show.
     */
    public void showAt(View anchor, ApplyCallback callback) {
        show(anchor, callback);
    }

    public void show(View anchor, final ApplyCallback callback) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setPadding(32, 32, 32, 32);
        TextView title = new TextView(context);
        // A group without a name is titled with the generic word for group.
        title.setText("申请加入 " + (group.getName() == null ? "小组" : group.getName()));
        panel.addView(title);
        final EditText reasonEdit = new EditText(context);
        reasonEdit.setHint("请输入验证信息");
        panel.addView(reasonEdit);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        Button send = new Button(context);
        send.setText("发送");
        buttons.addView(cancel);
        buttons.addView(send);
        panel.addView(buttons);
        // Focusable, so the reason field can take typing.
        window = new PopupWindow(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background is set so the popup reacts to outside touches and back.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before sending, so a second tap cannot send twice from this popup.
                window.dismiss();
                sendApplication(reasonEdit.getText().toString().trim(), callback);
            }
        });
        window.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    void sendApplication(String reason, final ApplyCallback callback) {
        // Start is signalled before the request is built, so a listener can show progress at once.
        callback.onApplyStart();
        // The reason is URI-encoded; an empty reason still adds an empty reason parameter.
        String url = ApiUrls.getJoinGroupUrl(ApiUrls.getUid(context), group.getId()) + "&reason=" + Uri.encode(reason);
        Bundle args = new Bundle();
        args.putString("url", url);
        // initLoader reuses an existing loader with the same id. Destroying it first makes this
        // send run with the new URL instead of redelivering an old answer.
        loaderManager.destroyLoader(loaderId);
        loaderManager.initLoader(loaderId, args, new LoaderManager.LoaderCallbacks<TData<String>>() {
            @Override
            public Loader<TData<String>> onCreateLoader(int id, Bundle bundle) {
                // Builds the loader from the bundle holding the URL; the answer is parsed as a
                // String.
                return new DepDataLoader<String>(context, bundle, String.class, true);
            }

            @Override
            public void onLoadFinished(Loader<TData<String>> loader, TData<String> data) {
                // Destroyed on arrival, so a later reload or reattach does not deliver the same
                // answer again.
                loaderManager.destroyLoader(loaderId);
                callback.onApplyResult(data);
                // Only a result code of 1 counts as success; a null answer or any other code is a
                // failure.
                if (data != null && data.getResult() == 1) {
                    callback.onApplySuccess(group, data.getMsg());
                } else {
                    callback.onApplyFailed(data == null ? null : data.getErrorMsg());
                }
                // Always called last, after the success or failure chain.
                callback.onApplyFinish();
            }

            @Override
            public void onLoaderReset(Loader<TData<String>> loader) {
            }
        });
    }
}
