/*
 * Callback for the invitation request. It shows the fragment's wait view before the call. When the
 * response arrives, it shows a toast with the server's success message or its error, each with a
 * fixed fallback, and then hides the wait view.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.text.TextUtils;
import android.view.View;

import com.fanzhou.task.TaskCallback2;
import com.fanzhou.to.TMsg;
import com.fanzhou.util.ToastUtils;

/**
 * 处理邀请的返回结果
 */
class InviteResultTask extends TaskCallback2 {
    final SystemContactsFragment fragment;

    InviteResultTask(SystemContactsFragment summaryFragment) {
        this.fragment = summaryFragment;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        fragment.waitView.setVisibility(View.VISIBLE);
        // The load view is hidden while waiting, and this callback never shows it again.
        fragment.loadView.setVisibility(View.GONE);
    }

    @Override
    public void onPostExecute(Object result) {
        super.onPostExecute(result);
        TMsg rspData = (TMsg) result;
        // A null response skips the toast, but the wait view is still hidden below.
        if (rspData != null) {
            int errorCode = rspData.getResult();
            String errorMsg;
            if (errorCode == 1) {
                errorMsg = (String) rspData.getMsg();
                if (TextUtils.isEmpty(errorMsg))
                    errorMsg = "发送邀请成功";
            } else {
                errorMsg = rspData.getErrorMsg();
                if (TextUtils.isEmpty(errorMsg))
                    errorMsg = "发送邀请失败";
            }
            ToastUtils.showText(fragment.activity, errorMsg);
        }
        fragment.waitView.setVisibility(View.GONE);
    }
}
