/*
 * Turns a ConversationMessageSender result into a toast and reports 1 for success or 0 for
 * anything else to the launcher's resultCallback, if set.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import com.fanzhou.task.TaskCallbackAdapter;
import com.fanzhou.util.ToastUtils;

/**
 * Result of forwarding from the launcher's selection: tells the user and reports 1 on success,
 * 0 otherwise.
 */
class ForwardCallbackBase extends TaskCallbackAdapter {

    final GroupChatLauncher launcher;
    final ConversationMessageSender sender;

    ForwardCallbackBase(GroupChatLauncher launcher, ConversationMessageSender sender) {
        this.launcher = launcher;
        this.sender = sender;
    }

    @Override
    public void onPostExecute(Object result) {
        int value = 0;
        // Comparing as Integer.valueOf(...).equals(result) means a null or non-Integer result
        // falls through to the failure toast.
        if (Integer.valueOf(ConversationMessageSender.RESULT_SUCCESS).equals(result)) {
            ToastUtils.showText(launcher.context, "已转发");
            // Only success reports 1; a muted group shows its own toast but still reports 0.
            value = 1;
        } else if (Integer.valueOf(ConversationMessageSender.RESULT_MUTED).equals(result)) {
            ToastUtils.showText(launcher.context, "该群聊已禁言");
        } else {
            ToastUtils.showText(launcher.context, "转发失败");
        }
        if (launcher.resultCallback != null) {
            launcher.resultCallback.onPostExecute(Integer.valueOf(value));
        }
    }
}
