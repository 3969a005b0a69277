/*
 * Keeps one process-wide list of market listeners and passes each resource change to all of them.
 * Adding and removing lock the manager. A notification copies the list under that lock and then
 * calls the listeners outside it, so a listener may add or remove listeners while it is being
 * notified without breaking the loop.
 */
package com.elnoren.mobile.shuxiangjinghu.main.subscribemarket;

import com.elnoren.mobile.shuxiangjinghu.IResourceInfo;

import java.util.ArrayList;
import java.util.List;

/** Tells the registered market screens when a resource was subscribed or unsubscribed. */
public class SubscribeMarketManager {

    private static SubscribeMarketManager instance;
    private final List<SubscribeMarketListener> listeners = new ArrayList<SubscribeMarketListener>();

    public static synchronized SubscribeMarketManager getInstance() {
        if (instance == null) {
            instance = new SubscribeMarketManager();
        }
        return instance;
    }

    public synchronized void addListener(SubscribeMarketListener listener) {
        // Null and duplicate listeners are ignored, so a screen registered twice is notified only
        // once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(SubscribeMarketListener listener) {
        listeners.remove(listener);
    }

    public void notifyResourceChanged(IResourceInfo resource) {
        List<SubscribeMarketListener> copy;
        synchronized (this) {
            copy = new ArrayList<SubscribeMarketListener>(listeners);
        }
        for (SubscribeMarketListener listener : copy) {
            listener.notifyResourceChanged(resource);
        }
    }

    public void notifyChanged(IResourceInfo resource) {
        notifyResourceChanged(resource);
    }
}
