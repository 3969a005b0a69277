package com.elnoren.mobile.shuxiangjinghu.webapp.ui;

/**
 * Lets other screens ask the web-app pages to reload when what they show has changed (type 1:
 * the user's resources and subscriptions). The request waits until a page viewer comes back to
 * the front and takes it.
 */
public class WebAppRefresher {
    public static final int TYPE_ANY = 0;
    public static final int TYPE_RESOURCE = 1;
    private static final WebAppRefresher INSTANCE = new WebAppRefresher();
    private boolean pending;
    private int refreshType;

    public static WebAppRefresher getInstance() {
        return INSTANCE;
    }

    public synchronized void refresh() {
        refresh(TYPE_ANY);
    }

    public synchronized void refresh(int type) {
        pending = true;
        refreshType = type;
    }

    public void requestRefresh(int type) {
        refresh(type);
    }

    public void notifyRefresh(int type) {
        refresh(type);
    }

    public void notifyChanged(int type) {
        refresh(type);
    }

    public void setRefreshType(int type) {
        refresh(type);
    }

    public synchronized boolean isPending() {
        return pending;
    }

    public synchronized int getRefreshType() {
        return refreshType;
    }

    /** Takes the pending request: true once per request. */
    public synchronized boolean consume() {
        boolean was = pending;
        pending = false;
        return was;
    }
}
