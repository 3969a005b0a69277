/*
 * Keeps one shared list of change listeners, and calling notifyChanged from any thread posts a
 * task to the main looper that calls each listener. Adding and removing listeners lock the
 * instance. The posted task copies the list under the same lock, so listeners can register or
 * unregister from inside onChanged.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the registered listeners, on the main thread, that a resource list changed.
 */
public class ResourceChangeNotifier {

    public interface ChangeListener {
        void onChanged();
    }

    private static ResourceChangeNotifier instance;
    private final List<ChangeListener> listeners = new ArrayList<ChangeListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized ResourceChangeNotifier getInstance() {
        if (instance == null) {
            instance = new ResourceChangeNotifier();
        }
        return instance;
    }

    public synchronized void addListener(ChangeListener listener) {
        // A null listener is ignored. A listener added twice is kept once, so it gets one call per
        // notification.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    public void notifyChanged() {
        // The listeners are read when the task runs, not when notifyChanged is called, so a
        // listener removed in between is not called.
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<ChangeListener> copy;
                synchronized (ResourceChangeNotifier.this) {
                    // The callbacks run on this copy outside the lock, so a listener that changes
                    // the list does not break the loop.
                    copy = new ArrayList<ChangeListener>(listeners);
                }
                for (ChangeListener l : copy) {
                    l.onChanged();
                }
            }
        });
    }
}
