/*
 * Checks, in this order, that the username is non-empty, that the chat SDK is connected and that
 * no call is already active, then starts VoiceCallActivity with the username and isComingCall set
 * to false. A failed connection or busy check shows a toast; an empty name returns silently.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.elnoren.mobile.shuxiangjinghu.chat.manager.VoiceCallManager;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.VoiceCallActivity;
import com.easemob.chat.EMChatManager;
import com.fanzhou.util.ToastUtils;

/**
 * Starts a voice call with a user from a chat or a profile.
 */
public class VoiceCallHelper {

    public static void startCall(Activity activity, String username) {
        if (TextUtils.isEmpty(username)) {
            return;
        }
        if (!EMChatManager.getInstance().isConnected()) {
            ToastUtils.showText(activity, "尚未连接至服务器，请稍后重试");
            return;
        }
        if (VoiceCallManager.isActive()) {
            ToastUtils.showText(activity, "正在通话中");
            return;
        }
        Intent intent = new Intent(activity, VoiceCallActivity.class);
        intent.putExtra("username", username);
        intent.putExtra("isComingCall", false);
        activity.startActivity(intent);
    }
}
