/*
 * Sends an app-wide broadcast with a fixed action, so that receivers can hide their web dialog.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui;

import android.content.Context;
import android.content.Intent;

public class BroadcastSender {
	public static void sendHideDialogBroadcast(Context context) {
		Intent intent = new Intent("com.example.reader.broadcast.hide_web_dialog");
		context.sendBroadcast(intent);
	}
}
