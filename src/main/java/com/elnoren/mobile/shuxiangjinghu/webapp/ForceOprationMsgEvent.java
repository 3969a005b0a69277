package com.elnoren.mobile.shuxiangjinghu.webapp;

/**
 * Posted on the EventBus by the page's message protocols: type 1 shows the message over the
 * web-app screen until it is dismissed, type 2 dismisses it.
 */
public class ForceOprationMsgEvent {
    public static final int TYPE_SHOW = 1;
    public static final int TYPE_DISMISS = 2;
    private final int type;
    private final String message;

    public ForceOprationMsgEvent(int type, String message) {
        this.type = type;
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
