package com.elnoren.mobile.shuxiangjinghu.forward;

import android.app.Activity;

import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;
import com.elnoren.mobile.shuxiangjinghu.group.ui.ForwardHistoryHelper;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.util.ToastUtils;

/**
 * Shows the outcome of forwarding to one conversation, then closes the activity.
 */
class ForwardTask extends TaskCallback2 {
    final ForwardActivity activity;
    final ConversationInfo conversation;

    ForwardTask(ForwardActivity activity, ConversationInfo conversation) {
        this.activity = activity;
        this.conversation = conversation;
    }

    @Override
    public void onPostExecute(Object status) {
        // status is a boxed Integer. 1 means forwarded and recorded in history, 2 means
        // failed, and 6 means muted. The muted wording depends on the conversation type.
        if (status.equals(1)) {
            new ForwardHistoryHelper().forwardConversation(activity, conversation);
            ToastUtils.show(activity, "已转发");
        } else if (status.equals(2)) {
            ToastUtils.show(activity, "转发失败");
        } else if (status.equals(6)) {
            if (conversation.getType() == 2) {
                ToastUtils.show(activity, "该群聊已禁言");
            } else {
                ToastUtils.show(activity, "该班级已禁言");
            }
        }
        // Any other status shows no toast, but the activity still finishes with RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
