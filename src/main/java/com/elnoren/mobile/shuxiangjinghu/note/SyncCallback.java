package com.elnoren.mobile.shuxiangjinghu.note;

/**
 * Told when a note sync has finished, with whether it succeeded.
 */
public interface SyncCallback {
    void onSyncFinished(boolean result);
}
