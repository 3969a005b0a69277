package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.app.Activity;

import com.fanzhou.task.TaskCallbackAdapter;
import com.fanzhou.util.ToastUtils;

/**
 * Told how creating the group chat (or adding the members) went: 1 when the chat was opened, 0
 * when it failed. The waiting screen closes either way.
 */
class GroupCreateCallback extends TaskCallbackAdapter {

    final CreateChatOrAddMemberActivity activity;

    GroupCreateCallback(CreateChatOrAddMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPostExecute(Object result) {
        if (activity.isFinishing()) {
            return;
        }
        if (Integer.valueOf(1).equals(result)) {
            activity.setResult(Activity.RESULT_OK);
        } else {
            ToastUtils.showText(activity, "操作失败，请稍后重试");
        }
        activity.finish();
    }
}
