package com.elnoren.mobile.shuxiangjinghu.main.event;

/** Posted (sticky) whenever the unread counts of the main tabs were counted anew. */
public class UnreadCountEvent {

    private final int chatCount;
    private final int otherCount;

    public UnreadCountEvent(int chatCount, int otherCount) {
        this.chatCount = chatCount;
        this.otherCount = otherCount;
    }

    /** Unread chat messages. */
    public int getChatCount() {
        return chatCount;
    }

    /** Other unread items (notices, replies). */
    public int getOtherCount() {
        return otherCount;
    }
}
