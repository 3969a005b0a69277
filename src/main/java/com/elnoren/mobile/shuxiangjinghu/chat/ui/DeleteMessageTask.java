/*
 * Handles the reply to a message-delete request made by MessageListFragment.deleteMessage. On
 * success it drops the item from the fragment's list, redraws it, updates the species counts and
 * shows the server message; otherwise it shows an error toast.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import com.elnoren.mobile.shuxiangjinghu.chat.MessageItem;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.to.TMsg;
import com.fanzhou.util.ToastUtils;

class DeleteMessageTask extends TaskCallback2 {
    final MessageListFragment fragment;
    final MessageItem item;

    DeleteMessageTask(MessageListFragment messageListFragment, MessageItem messageItem) {
        fragment = messageListFragment;
        item = messageItem;
    }

    @Override
    public void onPostExecute(Object result) {
        // A null result means no parsed reply came back, so only a generic failure toast is shown.
        if (result == null) {
            ToastUtils.showText(fragment.activity, "操作失败");
        } else {
            TMsg tMsg = (TMsg) result;
            // Only result 1 counts as success; any other value shows the server's error text and
            // leaves the list unchanged.
            if (tMsg.getResult() == 1) {
                if (fragment.messages != null) {
                    fragment.messages.remove(item);
                    fragment.adapter.notifyDataSetChanged();
                    // Reports the species id and whether the removed item had been read (isRead ==
                    // 1).
                    fragment.messageSpeciesManager.onMessageRead(fragment.messageSpeciesId, item.getIsRead() == 1);
                }
                ToastUtils.showText(fragment.activity, (String) tMsg.getMsg());
            } else {
                ToastUtils.showText(fragment.activity, tMsg.getErrorMsg());
            }
        }
    }
}
