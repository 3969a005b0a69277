/*
 * Timer task that posts the elapsed call time in milliseconds each time it fires, for example
 * 65000 when callStartTime was 65 seconds ago.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import com.elnoren.mobile.shuxiangjinghu.chat.b.LongHolder;

import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

class CallTimerTask extends TimerTask {
	final VoiceCallManager call;
	
	CallTimerTask(VoiceCallManager call) {
		this.call = call;
	}
	
	@Override
	public void run() {
		EventBus.getDefault().post(new LongHolder(System.currentTimeMillis() - call.callStartTime));
	}
	
}
