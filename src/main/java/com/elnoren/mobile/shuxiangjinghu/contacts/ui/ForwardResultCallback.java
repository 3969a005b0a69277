/*
 * Handles the outcome of sending forwarded attachments to a class chat. It reports the result
 * code, then always closes the host activity with RESULT_OK.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.app.Activity;

import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;
import com.elnoren.mobile.shuxiangjinghu.group.ui.ForwardHistoryHelper;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.util.ToastUtils;

class ForwardResultCallback extends TaskCallback2 {
    final  ClazzListFragment fragment;
    final ConversationInfo info;

    ForwardResultCallback(ClazzListFragment aFragment, ConversationInfo extConversation) {
        fragment = aFragment;
        info = extConversation;
    }

    @Override
    public void onPostExecute(Object result) {
        // Codes are compared as boxed Integers. 1 records the forward in history and confirms it,
        // 2 reports failure, and 6 reports that the class is muted. Any other code shows no toast
        // but still finishes the activity.
        if (result.equals(1)) {
            ForwardHistoryHelper forwardHistoryHelper = new ForwardHistoryHelper();
            forwardHistoryHelper.forwardConversation(fragment.activity, info);
            ToastUtils.showText(fragment.activity, "已转发");
        } else if (result.equals(2)) {
            ToastUtils.showText(fragment.activity, "转发失败");
        } else if (result.equals(6)) {
            ToastUtils.showText(fragment.activity, "该班级已禁言");
        }
        fragment.activity.setResult(Activity.RESULT_OK);
        fragment.activity.finish();
    }
}
