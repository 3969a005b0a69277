package com.elnoren.mobile.shuxiangjinghu.live;

import android.content.Context;

/** The live statuses of one topic page (see {@link LiveManager}). */
public class LiveStatusManager extends LiveManager {

    /** Told that the statuses changed. */
    public interface LiveStatusListener extends LiveManager.LiveCallback {
    }

    public LiveStatusManager(Context context, LiveStatusListener listener) {
        super(context, listener);
    }
}
