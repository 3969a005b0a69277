package com.elnoren.mobile.shuxiangjinghu.chat.manager;

/**
 * The states a voice call goes through, as shown by the call screen.
 */
public class CallManager {

    public enum CallingState {
        /** Set up, not yet dialled. */
        NORMAL,
        CONNECTING,
        CONNECTED,
        IN_CALL,
        /** The callee did not answer in time. */
        UNANSWERED,
        /** The callee cannot be reached. */
        OFFLINE,
        NORESPONSE,
        /** This side turned the call down. */
        REFUESD,
        /** The other side turned the call down. */
        BEREFUESD,
        BUSY,
        DISCONNNECTED,
        ERROR,
        /** This side cancelled before it was answered. */
        CANCED,
        FINISH
    }

    private CallManager() {
    }
}
