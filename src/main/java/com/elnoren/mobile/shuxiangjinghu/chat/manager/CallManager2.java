/*
 * Keeps one shared instance that reports the chat SDK's login state, carries two public call flags
 * and registers a receiver for the SDK's incoming-call broadcast.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import android.content.Context;
import android.content.IntentFilter;

import com.elnoren.mobile.shuxiangjinghu.chat.receiver.CallReceiver;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;

public class CallManager2 {
    private static CallManager2 instance = null;

    protected CallManager2() {
        // Any construction, a subclass included, replaces the shared instance.
        instance = this;
    }

    public static CallManager2 getInstance() {
        if (instance == null) {
            instance = new CallManager2();
        }
        return instance;
    }

    public boolean callAllowed;
    public boolean connected;

    public boolean isLoggedIn() {
        return EMChat.getInstance().isLoggedIn();
    }


    public void registerCallReceiver(Context context) {

        IntentFilter callFilter = new IntentFilter(EMChatManager.getInstance().getIncomingCallBroadcastAction());
        // Each call registers a new CallReceiver instance.
        context.registerReceiver(new CallReceiver(), callFilter);

    }


}
