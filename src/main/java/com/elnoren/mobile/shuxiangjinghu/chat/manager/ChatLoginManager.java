package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import android.content.Context;

/**
 * Logs the signed-in user into the chat (through ChatManager2) from screens outside the chat.
 */
public class ChatLoginManager {

    private static ChatLoginManager instance;
    private final Context context;

    private ChatLoginManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ChatLoginManager getInstance(Context context) {
        if (instance == null) {
            instance = new ChatLoginManager(context);
        }
        return instance;
    }

    public void login() {
        ChatManager2.getInstance(context).login();
    }
}
