/*
 * Callback run after a forward task that turns its result code into a forward-history entry and a
 * toast, then closes the activity with RESULT_OK.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import android.app.Activity;

import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;
import com.elnoren.mobile.shuxiangjinghu.group.ui.ForwardHistoryHelper;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.util.ToastUtils;

class ForwardTask2 extends TaskCallback2{
    final ForwardActivity activity;
    final ConversationInfo conversation;
    ForwardTask2(ForwardActivity activity, ConversationInfo info){
        this.activity = activity;
        this.conversation = info;
    }
    // result codes: 1 forwarded, 2 failed, 6 conversation muted
    @Override
    public void onPostExecute(final Object result){
        // Results are matched with equals on boxed Integer values; on 1 the conversation is also
        // recorded in forward history.
        if (result.equals(1)) {
            new ForwardHistoryHelper().forwardConversation(this.activity, this.conversation);
            ToastUtils.showText(this.activity, "\u5df2\u8f6c\u53d1");
        } else if (result.equals(2)) {
            ToastUtils.showText(this.activity, "\u8f6c\u53d1\u5931\u8d25");
        } else if (result.equals(6)) {
            // Type 2 gets one muted message, and any other type gets the other.
            if (this.conversation.getType() == 2) {
                ToastUtils.showText(this.activity, "\u8be5\u7fa4\u804a\u5df2\u7981\u8a00");
            } else {
                ToastUtils.showText(this.activity, "\u8be5\u73ed\u7ea7\u5df2\u7981\u8a00");
            }
        }
        // Reached for every result, even codes with no branch, so the activity always finishes.
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }
}
