package com.elnoren.mobile.shuxiangjinghu.chat.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elnoren.mobile.shuxiangjinghu.chat.ui.VoiceCallActivity;

/**
 * Opens the call screen for an incoming voice call; the caller is in the "from" extra.
 */
public class CallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String from = intent.getStringExtra("from");
        if (from == null) {
            return;
        }
        Intent callIntent = new Intent(context, VoiceCallActivity.class);
        callIntent.putExtra("username", from);
        callIntent.putExtra("isComingCall", true);
        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(callIntent);
    }
}
