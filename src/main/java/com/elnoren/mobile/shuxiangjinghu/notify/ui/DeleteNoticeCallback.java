/*
 * Drives the UI around one notice-delete request. The loading overlay is shown before the task
 * runs. When a TMsg arrives, a result of 1 removes the notice from the shared list, refreshes the
 * adapter and broadcasts an unread-count update. Every outcome shows a toast, and the overlay is
 * hidden even when the result is null.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.notify.NoticeInfo;
import com.elnoren.util.StoragePaths;
import com.fanzhou.to.TMsg;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.util.ToastUtils;

class DeleteNoticeCallback extends TaskCallback2 {
    final NoticeListFragment owner;
    final NoticeInfo notice;

    DeleteNoticeCallback(NoticeListFragment owner, NoticeInfo notice) {
        this.owner = owner;
        this.notice = notice;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        owner.loadingView.setVisibility(View.VISIBLE);
        owner.loadingText.setText("正在删除通知，请稍候…");
    }

    @Override
    public void onPostExecute(Object result) {
        super.onPostExecute(result);
        // The task result is expected to be a TMsg; a null result skips the toast and only hides
        // the overlay.
        TMsg tmsg = (TMsg) result;
        if (tmsg != null) {
            String prompt;
            // A result code of 1 means success; the server message is preferred and the fixed text
            // is used only when it is empty.
            if (tmsg.getResult() == 1) {
                prompt = (String) tmsg.getMsg();
                if (TextUtils.isEmpty(prompt)) {
                    prompt = "删除通知成功";
                }

                if (owner.items != null) {
                    // Removal goes through the list's equals lookup on the same notice instance
                    // the dialog was built with, then notifyDataSetChanged redraws the rows.
                    owner.items.remove(notice);
                    owner.adapter.notifyDataSetChanged();
                }

                // The action is the shared broadcast prefix plus "updateUnreadMsg", so receivers
                // registered for that exact string recount unread notices after a delete.
                String action = StoragePaths.BROADCAST_PREFIX + "updateUnreadMsg";
                Intent intent = new Intent(action);
                owner.activity.sendBroadcast(intent);
            } else {
                prompt = tmsg.getErrorMsg();
                if (TextUtils.isEmpty(prompt)) {
                    prompt = "删除通知失败";
                }
            }
            ToastUtils.showText(owner.activity, prompt);
        }
        // Runs on both branches and on a null result, so the overlay never stays visible after the
        // task ends.
        owner.loadingView.setVisibility(View.GONE);
    }
}
