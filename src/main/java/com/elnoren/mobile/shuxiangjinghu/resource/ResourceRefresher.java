/*
 * A single lazily created instance holds the pages' update listeners. Calling refresh from any
 * thread posts one task to the main looper that calls onResourceChanged on each listener.
 * Registration and the copy taken by that task share the instance lock, so listeners may add or
 * remove themselves during the callback.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the registered pages that the user's resources changed, on the main thread.
 */
public class ResourceRefresher {

    public interface ResourceUpdateListener {
        void onResourceChanged();
    }

    private static ResourceRefresher instance;
    private final List<ResourceUpdateListener> listeners = new ArrayList<ResourceUpdateListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The private constructor leaves getInstance as the only way to get the instance.
     */
    private ResourceRefresher() {
    }

    public static synchronized ResourceRefresher getInstance() {
        if (instance == null) {
            instance = new ResourceRefresher();
        }
        return instance;
    }

    public synchronized void addListener(ResourceUpdateListener listener) {
        // Nulls and duplicates are skipped, so each listener is called at most once per refresh.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(ResourceUpdateListener listener) {
        listeners.remove(listener);
    }

    public void refresh() {
        // The list is read when the posted task runs, so several refresh calls queue several
        // rounds of callbacks.
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<ResourceUpdateListener> copy;
                synchronized (ResourceRefresher.this) {
                    // The callbacks run on the copy without holding the lock.
                    copy = new ArrayList<ResourceUpdateListener>(listeners);
                }
                for (ResourceUpdateListener l : copy) {
                    l.onResourceChanged();
                }
            }
        });
    }
}
