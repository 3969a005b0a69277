/*
 * Resets the unread count of the activity's current conversation on a background thread, with no
 * post-execute step.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.os.AsyncTask;

class MarkReadTask extends AsyncTask<Void, Void, Void> {

    final ChattingActivity activity;

    MarkReadTask(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return markConversationRead(params);
    }

    protected Void markConversationRead(Void... params) {
        activity.conversation.resetUnreadMsgCount();
        return null;
    }

}
