/*
 * Receives the outcome of resending stored chat message bodies to the chosen conversations and
 * closes the host screen. Success logs each conversation with ForwardHistoryHelper and shows a
 * sent toast. Failed and muted outcomes each show their own notice.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.app.Activity;

import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.ConversationMessageSender;
import com.elnoren.mobile.shuxiangjinghu.group.ui.ForwardHistoryHelper;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.util.ToastUtils;

import java.util.List;

class ForwardChatBodiesTask extends TaskCallback2 {
    final GroupChatListFragment owner;
    final List conversations;

    ForwardChatBodiesTask(GroupChatListFragment owner, List conversations) {
        this.owner = owner;
        this.conversations = conversations;
    }

    @Override
    public void onPostExecute(Object result) {
        // equals is called on the result, so the sender must deliver a non-null value.
        if (result.equals(ConversationMessageSender.RESULT_SUCCESS)) {
            ForwardHistoryHelper helper = new ForwardHistoryHelper();
            // Each target is cast to ConversationInfo and recorded one by one in list order.
            for (Object element : conversations) {
                ConversationInfo info = (ConversationInfo) element;
                helper.forwardConversation(owner.hostActivity, info);
            }
            ToastUtils.showToast(owner.hostActivity, "已转发");
        } else if (result.equals(ConversationMessageSender.RESULT_FAILED)) {
            ToastUtils.showToast(owner.hostActivity, "转发失败");
        } else if (result.equals(ConversationMessageSender.RESULT_MUTED)) {
            ToastUtils.showToast(owner.hostActivity, "该群聊已禁言");
        }
        // Whatever the result, the host activity finishes with RESULT_OK.
        owner.hostActivity.setResult(Activity.RESULT_OK);
        owner.hostActivity.finish();
    }
}
