/*
 * Callback for the background task that sends invitations. Before it runs, it shows the progress
 * view with a sending message. Afterwards it toasts the server's message, or a fixed fallback, and
 * hides the progress view.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.text.TextUtils;
import android.view.View;

import com.fanzhou.task.TaskCallback2;
import com.fanzhou.to.TMsg;
import com.fanzhou.util.ToastUtils;

class ContactInviteTask extends TaskCallback2 {

    final PersonListFragment fragment;

    ContactInviteTask(PersonListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        fragment.progressView.setVisibility(View.VISIBLE);
        fragment.reloadView.setVisibility(View.GONE);
        fragment.loadingText.setText("正在发送邀请，请稍候…");
    }

    @Override
    public void onPostExecute(Object message) {
        super.onPostExecute(message);
        TMsg tMsg = (TMsg) message;
        // A null result skips the toast, but the progress view is still hidden below.
        if (tMsg != null) {

            String msgStr;
            // A result of 1 counts as success, and getMsg must then hold a String or the cast
            // throws. Any other value uses the error message.
            if (tMsg.getResult() == 1) {
                msgStr = (String) tMsg.getMsg();
                if (TextUtils.isEmpty(msgStr)) {
                    msgStr = "发送邀请成功";
                }
            } else {
                msgStr = tMsg.getErrorMsg();
                if (TextUtils.isEmpty(msgStr)) {
                    msgStr = "发送邀请失败";
                }
            }

            ToastUtils.showText(fragment.activity, msgStr);
        }
        // Runs for every outcome, including a null result, so the spinner is always cleared.
        fragment.progressView.setVisibility(View.GONE);
    }

}
