package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.os.AsyncTask;
import android.view.View;

import com.easemob.chat.EMMessage;

import java.util.List;

/**
 * Loads the unread messages (count of them, back from the last message) from the database, and
 * shows the "N条新消息" prompt that jumps to the first of them.
 */
class UnreadLoadTask extends AsyncTask<Void, Void, String> {

    final ChattingActivity activity;
    final String lastMsgId;
    final int count;

    UnreadLoadTask(ChattingActivity activity, String lastMsgId, int count) {
        this.activity = activity;
        this.lastMsgId = lastMsgId;
        this.count = count;
    }

    @Override
    protected String doInBackground(Void... params) {
        activity.conversation.loadMoreMsgFromDB(lastMsgId, count);
        List<EMMessage> all = activity.conversation.getAllMessages();
        int first = all.size() - count;
        if (first < 0) {
            first = 0;
        }
        return all.isEmpty() ? null : all.get(first).getMsgId();
    }

    @Override
    protected void onPostExecute(String firstUnreadId) {
        if (activity.isFinishing() || firstUnreadId == null) {
            return;
        }
        activity.messageManager.refreshToBottom();
        activity.newMsgId = firstUnreadId;
        activity.tvNewMsgCount.setText(count + "条新消息");
        activity.tvNewMsgCount.setVisibility(View.VISIBLE);
        activity.tvNewMsgCount.setOnClickListener(activity);
    }
}
