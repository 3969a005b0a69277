// Stand-in for the Easemob chat SDK (com.easemob.chat): listener of voice call states. Voice calls
// are not available here; no call is ever placed, so no state change is reported.
package com.easemob.chat;

public interface EMCallStateChangeListener {

    enum CallState {
        IDLE,
        CONNECTING,
        CONNECTED,
        ACCEPTED,
        DISCONNNECTED
    }

    enum CallError {
        ERROR_NONE,
        REJECTED,
        ERROR_TRANSPORT,
        ERROR_INAVAILABLE,
        ERROR_BUSY,
        ERROR_NORESPONSE
    }

    void onCallStateChanged(CallState callState, CallError error);
}
