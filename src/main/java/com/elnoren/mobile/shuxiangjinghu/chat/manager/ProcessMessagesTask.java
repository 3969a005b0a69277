/*
 * Takes a copy of the message list and runs ProcessMessageTask.process on each message in the
 * background, so commands are handled and left out. On the main thread it then posts one
 * NoticeStub and hands all remaining messages to the notifier in a single call.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import android.os.AsyncTask;

import com.easemob.chat.EMMessage;
import com.elnoren.mobile.shuxiangjinghu.chat.b.NoticeStub;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the offline messages delivered at login on the chat pool, like ProcessMessageTask, and
 * notifies the ones that are not commands together.
 */
class ProcessMessagesTask extends AsyncTask<Void, Void, List<EMMessage>> {

    final ChatManager2 manager;
    final List<EMMessage> messages;

    ProcessMessagesTask(ChatManager2 manager, List<EMMessage> messages) {
        this.manager = manager;
        // Copying keeps later changes to the caller's list out of the background loop.
        this.messages = new ArrayList<EMMessage>(messages);
    }

    @Override
    protected List<EMMessage> doInBackground(Void... params) {
        List<EMMessage> toNotify = new ArrayList<EMMessage>();
        for (EMMessage message : messages) {
            if (ProcessMessageTask.process(manager, message)) {
                toNotify.add(message);
            }
        }
        return toNotify;
    }

    @Override
    protected void onPostExecute(List<EMMessage> toNotify) {
        // When every message was a command, nothing is posted and the notifier is not called.
        if (toNotify != null && !toNotify.isEmpty()) {
            EventBus.getDefault().post(new NoticeStub());
            if (manager.messageNotifier != null) {
                manager.messageNotifier.onNewMesg(toNotify);
            }
        }
    }
}
