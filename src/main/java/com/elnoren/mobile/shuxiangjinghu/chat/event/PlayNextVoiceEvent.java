package com.elnoren.mobile.shuxiangjinghu.chat.event;

/**
 * A voice message was heard to its end for the first time; the message is its id, so the chat
 * can go on with the next unheard voice message.
 */
public abstract class PlayNextVoiceEvent {

    public abstract String getMessage();
}
