package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import android.content.Context;

import com.easemob.chat.EMChatManager;

/**
 * Keeps the chat connected while the conversation list is shown: init logs in when the chat is
 * not connected.
 */
public class ChatStateManager {

    private static ChatStateManager instance;
    private final Context context;

    private ChatStateManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ChatStateManager getInstance(Context context) {
        if (instance == null) {
            instance = new ChatStateManager(context);
        }
        return instance;
    }

    public void init() {
        if (!EMChatManager.getInstance().isConnected()) {
            ChatManager2.getInstance(context).login();
        }
    }
}
