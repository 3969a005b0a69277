/*
 * Handles the reply to an invite code request for a group. If the reply succeeds, the group's
 * detail screen opens and 1 is reported. Otherwise the error is shown and 0 is reported; in both
 * cases the report goes to the launcher's resultCallback, if set.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import android.text.TextUtils;

import com.elnoren.mobile.shuxiangjinghu.chat.ImInviteCodeInfo;
import com.easemob.chat.EMGroup;
import com.fanzhou.task.TaskCallbackAdapter;
import com.fanzhou.to.TData;
import com.fanzhou.util.ToastUtils;

/**
 * The group's invite code arrived: the group detail screen, which shows the QR code, opens. A
 * failed request is shown and reports 0.
 */
class InviteCodeCallback extends TaskCallbackAdapter {

    final GroupChatLauncher launcher;
    final ChatManager chatManager;
    final EMGroup group;

    InviteCodeCallback(GroupChatLauncher launcher, ChatManager chatManager, EMGroup group) {
        this.launcher = launcher;
        this.chatManager = chatManager;
        this.group = group;
    }

    @Override
    public void onPostExecute(Object result) {
        // A result that isn't TData is treated as a failure and shows the default message.
        TData<?> data = result instanceof TData ? (TData<?>) result : null;
        // Success needs result 1 and ImInviteCodeInfo data; result 1 with any other data still
        // counts as a failure.
        if (data != null && data.getResult() == 1 && data.getData() instanceof ImInviteCodeInfo) {
            launcher.openGroup(group);
            if (launcher.resultCallback != null) {
                // The report comes after the screen is opened, so the caller learns of success
                // only once navigation has started.
                launcher.resultCallback.onPostExecute(Integer.valueOf(1));
            }
            return;
        }
        String error = data != null ? data.getErrorMsg() : null;
        // The server's error text is shown when present, otherwise a default message.
        ToastUtils.showText(launcher.context, TextUtils.isEmpty(error) ? "获取邀请码失败" : error);
        if (launcher.resultCallback != null) {
            launcher.resultCallback.onPostExecute(Integer.valueOf(0));
        }
    }
}
