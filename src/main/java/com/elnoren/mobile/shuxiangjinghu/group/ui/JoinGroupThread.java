/*
 * Joins a chat group on a worker thread through the EaseMob group manager. It then imports a
 * locally built message from the current user to that group, and posts the outcome to the
 * fragment's handler. An EaseMobException from any of these steps sets success to false and
 * carries the exception message as the error text.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.chat.util.MessageFactory;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;

class JoinGroupThread extends Thread {
    final String groupId;
    final TopicListFragment2 fragment;

    JoinGroupThread(TopicListFragment2 fragment, String groupId) {
        this.fragment = fragment;
        this.groupId = groupId;
    }

    @Override
    public void run() {
        EMMessage message;
        boolean success = true;
        // Stays empty on success, so JoinGroupResultRunnable shows no toast.
        String errorMessage = "";
        try {
            EMGroupManager.getInstance().joinGroup(this.groupId);
            message = MessageFactory.createMessage();
            message.setFrom(this.fragment.currentUser.getId());
            message.setTo(this.groupId);
            EMChatManager.getInstance().importMessage(message, true);
        } catch (EaseMobException e) {
            e.printStackTrace();
            errorMessage = e.getMessage();
            success = false;
        }
        // The result is posted in both cases, so the UI always hears back from this thread.
        this.fragment.handler.post(new JoinGroupResultRunnable(this, errorMessage, success));
    }
}
