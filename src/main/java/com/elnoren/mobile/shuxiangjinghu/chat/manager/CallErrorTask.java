/*
 * Maps an error reported to a call-state listener onto the owning manager's calling state, posts
 * the change on the event bus, and then resets the call.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import com.elnoren.mobile.shuxiangjinghu.chat.b.TokenStub;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.CallManager.CallingState;
import com.easemob.chat.EMCallStateChangeListener.CallError;

import org.greenrobot.eventbus.EventBus;

class CallErrorTask implements Runnable {
	final CallStateListener owner;
	final CallError error;
	
	CallErrorTask(CallStateListener listener, CallError error) {
		this.owner = listener;
		this.error = error;
	}
	
	@Override
	public void run() {
		 // The specific errors each pick their own state, and ERROR_TRANSPORT leaves the state as
		 // it was. Any other error becomes DISCONNNECTED if the call had reached IN_CALL, and
		 // BEREFUESD otherwise, the same state as REJECTED.
		 if (error == CallError.REJECTED) 
			 owner.owner.callingState = CallingState.BEREFUESD;
         else if (error == CallError.ERROR_TRANSPORT){
        	 // transport errors keep the current state
         } else if (error == CallError.ERROR_INAVAILABLE) 
        	 owner.owner.callingState = CallingState.OFFLINE;
         else if (error == CallError.ERROR_BUSY) 
        	 owner.owner.callingState = CallingState.BUSY;
         else if (error == CallError.ERROR_NORESPONSE) 
        	 owner.owner.callingState = CallingState.NORESPONSE;
         else if (owner.owner.callingState == CallingState.IN_CALL) 
        	 owner.owner.callingState = CallingState.DISCONNNECTED;
         else 
        	 owner.owner.callingState = CallingState.BEREFUESD;
		// The event is posted before resetCall runs, so subscribers are told about the state
		// chosen above before the reset.
		EventBus.getDefault().post(new TokenStub());
		owner.owner.resetCall();
	}
	
}
