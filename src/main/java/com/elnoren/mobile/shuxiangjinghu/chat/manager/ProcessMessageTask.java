package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import android.os.AsyncTask;

import com.easemob.chat.EMMessage;
import com.elnoren.mobile.shuxiangjinghu.chat.b.NoticeStub;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles one incoming message on the chat pool: a command message runs its command; any other
 * message has its @-mention recorded, its group attachment posted and a log file fetched, and is
 * then notified on the main thread, where the conversation list is told (NoticeStub).
 */
class ProcessMessageTask extends AsyncTask<Void, Void, Boolean> {

    final ChatManager2 manager;
    final EMMessage message;

    ProcessMessageTask(ChatManager2 manager, EMMessage message) {
        this.manager = manager;
        this.message = message;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return process(manager, message);
    }

    /** True when the message is one to notify (not a command). */
    static boolean process(ChatManager2 manager, EMMessage message) {
        if (message.getType() == EMMessage.Type.CMD) {
            manager.handleCmdMessage(message);
            return false;
        }
        if (message.getChatType() == EMMessage.ChatType.GroupChat) {
            manager.handleAtMessage(message);
        }
        manager.postGroupAttachment(message);
        manager.handleLogFile(message);
        return true;
    }

    @Override
    protected void onPostExecute(Boolean notify) {
        if (notify != null && notify) {
            EventBus.getDefault().post(new NoticeStub());
            if (manager.messageNotifier != null) {
                manager.messageNotifier.onNewMsg(message);
            }
        }
    }
}
