package com.elnoren.mobile.shuxiangjinghu.chat.event;

import android.content.Context;

/**
 * Asks the chat screen that shows a red packet card to open the packet. The context is the screen
 * that holds the card, the name is the packet id.
 */
public abstract class OpenRedPacketEvent {

    public abstract Context getContext();

    public abstract String getName();

    /** The screen the card sits in; a subscriber acts only when it is itself. */
    public Context getActivity() {
        return getContext();
    }

    public String getRedPacketId() {
        return getName();
    }
}
