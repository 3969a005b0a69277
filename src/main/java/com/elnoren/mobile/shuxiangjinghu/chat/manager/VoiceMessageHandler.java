/*
 * Receives voice-notice messages (what 1) and reposts the carried message id as a TextHolder event
 * on the event bus; a null or empty id is dropped.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.elnoren.mobile.shuxiangjinghu.chat.b.TextHolder;

import org.greenrobot.eventbus.EventBus;

final class VoiceMessageHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			String id = (String) msg.obj;
			if (!TextUtils.isEmpty(id))
				EventBus.getDefault().post(new TextHolder(id));
		}
	}
}
