package com.elnoren.mobile.shuxiangjinghu.projector.classscreenprojector;

import android.content.Intent;

import com.elnoren.core.AppHolder;

/**
 * The running class-screen projection, if any. Projecting needs a projector device, which this
 * build cannot reach, so no projection is ever running: getProjection stays null until a
 * projection is set.
 */
public class ClassScreenProjector {

    public static final String ACTION_SCREEN_CAPTURE = "com.elnoren.mobile.shuxiangjinghu.broadcast.screen_capture";
    private static final ClassScreenProjector instance = new ClassScreenProjector();

    private Object projection;
    private String currentPage;

    public static ClassScreenProjector getInstance() {
        return instance;
    }

    /** The running projection, or null. */
    public Object getProjection() {
        return projection;
    }

    public void setProjection(Object projection) {
        this.projection = projection;
    }

    /** Shows the page (the command JSON with its "url") on the running projection. */
    public void openUrl(String command) {
        if (projection != null) {
            currentPage = command;
        }
    }

    public String getCurrentPage() {
        return currentPage;
    }

    /** Ends the running projection and tells the capture to stop. */
    public void stopProjection(String command) {
        projection = null;
        currentPage = null;
        if (AppHolder.appContext != null) {
            AppHolder.appContext.sendBroadcast(new Intent(ACTION_SCREEN_CAPTURE));
        }
    }
}
