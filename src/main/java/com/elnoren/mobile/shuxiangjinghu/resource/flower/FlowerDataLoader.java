package com.elnoren.mobile.shuxiangjinghu.resource.flower;

import android.content.Context;

import com.fanzhou.task.TaskCallbackAdapter;

/**
 * Loads the petal standard values (the table that turns counts into petal sizes) and tells the
 * callback how it went.
 */
public class FlowerDataLoader {

    public interface FlowerCallback {
        /** The table is there; result 1 when the stored one was kept, 2 when it was downloaded. */
        void onFlowerUpdated(int result);

        /** The table could not be loaded. */
        void onFlowerReset();
    }

    private final Context context;

    public FlowerDataLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public void load(final FlowerCallback callback) {
        PetalStandardValueTask task = new PetalStandardValueTask(context);
        task.setCallback(new TaskCallbackAdapter() {
            @Override
            public void onPostExecute(Object result) {
                if (callback == null) {
                    return;
                }
                if (result instanceof PetalsStandardValue
                        && (((PetalsStandardValue) result).getLoadResult() == 1
                        || ((PetalsStandardValue) result).getLoadResult() == 2)) {
                    callback.onFlowerUpdated(((PetalsStandardValue) result).getLoadResult());
                } else {
                    callback.onFlowerReset();
                }
            }
        });
        task.execute();
    }
}
