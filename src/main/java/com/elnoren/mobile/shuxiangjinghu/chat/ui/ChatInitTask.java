package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.os.AsyncTask;

import com.easemob.chat.EMMessage;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Runs once the conversation is open: resets its unread count and collects the senders whose
 * contact is not stored yet. Those are then fetched, and the list is redrawn with their names
 * and avatars.
 */
class ChatInitTask extends AsyncTask<Void, Void, Set<String>> {

    final ChattingActivity activity;

    ChatInitTask(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Set<String> doInBackground(Void... params) {
        Set<String> unknown = new HashSet<String>();
        if (activity.conversation == null) {
            return unknown;
        }
        activity.conversation.resetUnreadMsgCount();
        List<EMMessage> messages = activity.conversation.getAllMessages();
        for (EMMessage message : messages) {
            String from = message.getFrom();
            if (from != null && message.direct == EMMessage.Direct.RECEIVE && !unknown.contains(from)) {
                ContactPersonInfo person = activity.getContact(from);
                if (person == null) {
                    unknown.add(from);
                }
            }
        }
        return unknown;
    }

    @Override
    protected void onPostExecute(Set<String> unknown) {
        if (activity.isFinishing()) {
            return;
        }
        activity.refreshMessages();
        if (unknown != null && !unknown.isEmpty()) {
            activity.loadContacts(unknown, new ContactInfoCallback(activity, false));
        }
    }
}
