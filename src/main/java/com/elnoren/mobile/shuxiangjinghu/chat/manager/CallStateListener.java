package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import android.os.Handler;
import android.os.Looper;

import com.easemob.chat.EMCallStateChangeListener;

/**
 * Hands the chat SDK's call state changes to the call on the main thread: connected runs
 * CallConnectedTask, a disconnect runs CallErrorTask with its cause.
 */
class CallStateListener implements EMCallStateChangeListener {

    final VoiceCallManager owner;
    private final Handler handler = new Handler(Looper.getMainLooper());

    CallStateListener(VoiceCallManager owner) {
        this.owner = owner;
    }

    @Override
    public void onCallStateChanged(CallState callState, CallError error) {
        switch (callState) {
            case CONNECTING:
                owner.callingState = CallManager.CallingState.CONNECTING;
                break;
            case CONNECTED:
                owner.callingState = CallManager.CallingState.CONNECTED;
                break;
            case ACCEPTED:
                handler.post(new CallConnectedTask(this));
                break;
            case DISCONNNECTED:
                handler.post(new CallErrorTask(this, error));
                break;
            default:
                break;
        }
    }
}
