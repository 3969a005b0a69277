package com.elnoren.mobile.shuxiangjinghu.chat.util;

import android.app.Activity;

/**
 * Chat actions offered outside the chat screens.
 */
public class ChatUtil {

    public static void startVoiceChat(Activity activity, String uid) {
        VoiceCallHelper.startCall(activity, uid);
    }
}
