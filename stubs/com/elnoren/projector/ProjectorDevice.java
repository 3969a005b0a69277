// Stand-in for the classroom projector, a screen-casting device: the app finds it, connects to it and hands it a page address or a file to show; it keeps what it shows until it is disconnected.
package com.elnoren.projector;

import java.util.Collections;
import java.util.List;

public class ProjectorDevice {

    /** The one projector of the stand-in classroom. */
    private static final ProjectorDevice CLASSROOM = new ProjectorDevice("教室投影仪");

    private final String name;
    private boolean connected;
    private String showing;

    private ProjectorDevice(String name) {
        this.name = name;
    }

    /** The projectors in reach. */
    public static List<ProjectorDevice> discover() {
        return Collections.singletonList(CLASSROOM);
    }

    public String getName() {
        return name;
    }

    public synchronized void connect() {
        connected = true;
    }

    /** Shows a page address or a file; false when not connected. */
    public synchronized boolean show(String uri) {
        if (!connected) {
            return false;
        }
        showing = uri;
        return true;
    }

    /** What the projector shows now, or null. */
    public synchronized String getShowing() {
        return showing;
    }

    public synchronized void disconnect() {
        connected = false;
        showing = null;
    }
}
