// Stand-in for the Easemob chat SDK (com.easemob.chat): SDK entry point; login state comes from
// EMChatManager's in-process sign-in stand-in.
package com.easemob.chat;

public class EMChat {

    private static EMChat instance;
    private volatile boolean appInited;

    private EMChat() {
    }

    public static synchronized EMChat getInstance() {
        if (instance == null) {
            instance = new EMChat();
        }
        return instance;
    }

    /** Marks the app ready, so that events are delivered to the registered listeners. */
    public void setAppInited() {
        appInited = true;
        EMChatManager.getInstance().deliverPendingEvents();
    }

    boolean isAppInited() {
        return appInited;
    }

    /** True from a successful login until logout. */
    public boolean isLoggedIn() {
        return EMChatManager.getInstance().getCurrentUser() != null;
    }
}
