package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.easemob.chat.EMChatManager;
import com.elnoren.mobile.shuxiangjinghu.chat.event.UpdateChatListEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Reloads the conversations after a message was sent, so the conversation list shows it at the
 * top, and tells the lists to redraw.
 */
class PreloadConversationsTask extends AsyncTask<Void, Void, Void> {

    final Context context;

    PreloadConversationsTask(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    protected Void doInBackground(Void... params) {
        EMChatManager.getInstance().loadAllConversations();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        EventBus.getDefault().post(new UpdateChatListEvent());
    }
}
