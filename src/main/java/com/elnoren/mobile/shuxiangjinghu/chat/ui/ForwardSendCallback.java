/*
 * Turns the result code of a forward into what the conversation picker shows. The fragment and the
 * list of chosen conversations are fixed at construction; onPostExecute runs once the send has
 * finished. It hides the list's progress, then either sets the list as the activity's result and
 * finishes it, or shows a toast and leaves the picker open.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.ConversationMessageSender;
import com.fanzhou.task.TaskCallbackAdapter;
import com.fanzhou.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Told how forwarding to the conversations went (a ConversationMessageSender result). Success
 * ends the picker with the conversations as its result; a muted group or a failure is told and
 * the picker stays.
 */
class ForwardSendCallback extends TaskCallbackAdapter {

    final ConversationSelectFragment fragment;
    final List<ConversationInfo> list;

    ForwardSendCallback(ConversationSelectFragment fragment, List<ConversationInfo> list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public void onPostExecute(Object result) {
        // The fragment may have been removed while the send ran; without this check the list view
        // and getActivity() below could no longer be used.
        if (!fragment.isAdded()) {
            return;
        }
        fragment.listView.hideProgress();
        // Anything other than an Integer, null included, counts as a failure, so an unexpected
        // result ends in the "发送失败" toast.
        int code = result instanceof Integer ? (Integer) result : ConversationMessageSender.RESULT_FAILED;
        if (code == ConversationMessageSender.RESULT_SUCCESS) {
            ToastUtils.showText(fragment.getActivity(), "发送成功");
            Intent intent = new Intent();
            // putParcelableArrayListExtra takes an ArrayList, so the list is copied into one; the
            // caller reads the chosen conversations back under "selectedItems".
            intent.putParcelableArrayListExtra("selectedItems", new ArrayList<ConversationInfo>(list));
            fragment.getActivity().setResult(Activity.RESULT_OK, intent);
            fragment.getActivity().finish();
        } else if (code == ConversationMessageSender.RESULT_MUTED) {
            ToastUtils.showText(fragment.getActivity(), "群聊已禁言，无法发送");
        } else {
            ToastUtils.showText(fragment.getActivity(), "发送失败");
        }
    }
}
