package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.view.View;

import com.fanzhou.task.TaskCallback;
import com.fanzhou.to.TData;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.util.ToastUtils;

/**
 * The outcome of cancelling an attention: on success the list is shown again from the kept
 * attentions (which no longer hold the person), otherwise the error is shown.
 */
class CancelAttentionCallback implements TaskCallback {
    final ContactListFragment fragment;

    CancelAttentionCallback(ContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPreExecute() {
        fragment.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPostExecute(Object result) {
        if (ErrorUtils.isFinishing(fragment.activity)) {
            return;
        }
        fragment.progressBar.setVisibility(View.GONE);
        TData data = (TData) result;
        if (data != null && data.getResult() == 1) {
            fragment.populateFromCache();
        } else {
            String msg = data == null ? null : data.getErrorMsg();
            ToastUtils.showText(fragment.activity, msg == null || msg.length() == 0 ? "取消关注失败" : msg);
        }
    }

    @Override
    public void onUpdateProgress(Object progress) {
    }
}
