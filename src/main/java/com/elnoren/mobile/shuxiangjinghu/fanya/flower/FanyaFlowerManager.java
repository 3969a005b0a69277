/*
 * Adapts the resource flower manager's load of petal standard values to two caller interfaces,
 * this class's FlowerLoadCallback and FlowerLoader.Callback, through a lazily created shared
 * instance. Both load overloads start the same load and only rename the outcome for their caller.
 */
package com.elnoren.mobile.shuxiangjinghu.fanya.flower;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerManager;

/**
 * Loads the petal standard values that the course petals are measured against; the flower
 * manager of the resources does the loading and storing.
 */
public class FanyaFlowerManager {

    public interface FlowerLoadCallback {
        void onLoaded(int result);

        void onFailed();
    }

    private static FanyaFlowerManager instance;

    /**
     * Synchronized so that two first callers on different threads still get one instance.
     */
    public static synchronized FanyaFlowerManager getInstance() {
        if (instance == null) {
            instance = new FanyaFlowerManager();
        }
        return instance;
    }

    public void load(Context context, final FlowerLoadCallback callback) {
        FlowerManager.getInstance().loadFlowerStatus(context, new FlowerManager.FlowerCallback() {
            @Override
            public void onLoaded(int result) {
                // A null callback is allowed; the load still runs and its outcome is dropped.
                if (callback != null) {
                    callback.onLoaded(result);
                }
            }

            @Override
            public void onLoadFailed() {
                if (callback != null) {
                    callback.onFailed();
                }
            }
        });
    }

    public void load(Context context, final FlowerLoader.Callback callback) {
        FlowerManager.getInstance().loadFlowerStatus(context, new FlowerManager.FlowerCallback() {
            @Override
            public void onLoaded(int result) {
                if (callback != null) {
                    // The loaded result is handed on as the progress value.
                    callback.onProgress(result);
                }
            }

            @Override
            public void onLoadFailed() {
                if (callback != null) {
                    callback.onLoadFailed();
                }
            }
        });
    }
}
