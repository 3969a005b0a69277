package com.elnoren.mobile.shuxiangjinghu.projector.classscreenprojector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.elnoren.core.AppHolder;
import com.elnoren.projector.ProjectorDevice;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The running class-screen projection, if any: the projector that the projector set-up connected
 * to. It ends on stopProjection or on the screen-capture stop broadcast.
 */
public class ClassScreenProjector {

    public static final String ACTION_SCREEN_CAPTURE = "com.elnoren.mobile.shuxiangjinghu.broadcast.screen_capture";
    private static final ClassScreenProjector instance = new ClassScreenProjector();

    private ProjectorDevice projection;
    private String currentPage;
    private boolean listening;

    private final BroadcastReceiver captureStop = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            end();
        }
    };

    public static ClassScreenProjector getInstance() {
        return instance;
    }

    /** The running projection, or null. */
    public ProjectorDevice getProjection() {
        return projection;
    }

    public void setProjection(ProjectorDevice projection) {
        if (this.projection != null && this.projection != projection) {
            this.projection.disconnect();
        }
        this.projection = projection;
        if (!listening && AppHolder.appContext != null) {
            AppHolder.appContext.registerReceiver(captureStop, new IntentFilter(ACTION_SCREEN_CAPTURE));
            listening = true;
        }
    }

    /** Shows the page (the command JSON with its "url") on the running projection. */
    public void openUrl(String command) {
        if (projection != null) {
            try {
                projection.show(new JSONObject(command).getString("url"));
                currentPage = command;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getCurrentPage() {
        return currentPage;
    }

    /** Ends the running projection and tells the capture to stop. */
    public void stopProjection(String command) {
        end();
        if (AppHolder.appContext != null) {
            AppHolder.appContext.sendBroadcast(new Intent(ACTION_SCREEN_CAPTURE));
        }
    }

    private void end() {
        if (projection != null) {
            projection.disconnect();
        }
        projection = null;
        currentPage = null;
    }
}
