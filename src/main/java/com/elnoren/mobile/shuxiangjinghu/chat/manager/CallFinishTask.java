/*
 * Ends a voice call by setting its state to FINISH and posting the change on the event bus. It
 * then clears the static VoiceCallManager instance reference, after the post.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import com.elnoren.mobile.shuxiangjinghu.chat.b.TokenStub;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.CallManager.CallingState;

import org.greenrobot.eventbus.EventBus;

class CallFinishTask implements Runnable {
	final VoiceCallManager call;
	
	CallFinishTask(VoiceCallManager call) {
		this.call = call;
	}
	
	@Override
	public void run() {
		call.callingState = CallingState.FINISH;
	    EventBus.getDefault().post(new TokenStub());
	    VoiceCallManager.instance = null;
	}
	
}
