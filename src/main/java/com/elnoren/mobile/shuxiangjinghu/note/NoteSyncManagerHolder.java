/*
 * Gives callers the shared NoteSyncManager by delegating to NoteSyncManager.getInstance with the
 * given context.
 */
package com.elnoren.mobile.shuxiangjinghu.note;

import android.content.Context;

/**
 * Hands out the process-wide NoteSyncManager.
 */
public final class NoteSyncManagerHolder {
    private NoteSyncManagerHolder() {
    }

    public static NoteSyncManager obtain(Context context) {
        return NoteSyncManager.getInstance(context);
    }
}
