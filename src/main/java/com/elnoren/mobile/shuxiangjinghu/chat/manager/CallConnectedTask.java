/*
 * Runs when a voice call connects. It silences the ringing sound, starts the call timer, turns the
 * speaker on if it is off, marks the call as in progress and posts the change on the event bus.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import com.elnoren.mobile.shuxiangjinghu.chat.b.TokenStub;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.CallManager.CallingState;

import org.greenrobot.eventbus.EventBus;

class CallConnectedTask implements Runnable {
	final CallStateListener owner;
	CallConnectedTask(CallStateListener listener) {
		this.owner = listener;
	}
	
	@Override
	public void run() {
		// Stopping the ring sound is best effort: any exception is swallowed so the timer and
		// state update still run.
		try {
			if (owner.owner.soundPool != null)
				owner.owner.soundPool.stop(owner.owner.streamId);
		} catch (Exception e) {
		}
		owner.owner.startTimer();
		if (!owner.owner.speakerOn)
			owner.owner.enableSpeaker();
		owner.owner.callingState = CallingState.IN_CALL;
		EventBus.getDefault().post(new TokenStub());
	}
	
}
