/*
 * Process-wide singleton that records, for each logged-in user, whether their stored resources
 * have been sent to the server. The flag lives in the sp_resource preferences under the user id
 * followed by _sync_status. startSync runs SyncCheckTask on a new thread when the flag is unset.
 * That task marks users with no stored resources as synced and otherwise calls checkAndSync, which
 * starts SyncTask. The syncing field keeps a second SyncTask from starting while one is running,
 * and SyncTask clears it when done.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import java.util.HashSet;
import java.util.Set;

public class ResourceSyncManager {
    public static final String SP_NAME = "sp_resource";
    public static final String SYNC_STATUS_SUFFIX = "_sync_status";
    private static final ResourceSyncManager instance = new ResourceSyncManager();
    /**
     * Set by checkAndSync before SyncTask starts and cleared in SyncTask's finally block.
     */
    boolean syncing;
    /**
     * A HashSet, so adding the same listener again has no effect; SyncTask iterates it on its
     * worker thread.
     */
    Set<SyncListener> listeners = new HashSet<>();

    public interface SyncListener {
        void onSyncFinished();
    }

    private ResourceSyncManager() {
    }

    public static ResourceSyncManager getInstance() {
        return instance;
    }

    public void startSync(Context context) {
        // Only the application context is handed to the thread, so no activity is kept alive by
        // it.
        Context appContext = context.getApplicationContext();
        if (!isSynced(appContext)) {
            new Thread(new SyncCheckTask(this, appContext, LoginManager.getInstance(appContext).getUser())).start();
        }
    }

    // Users who are not logged in count as synced.
    public boolean isSynced(Context context) {
        if (!LoginManager.getInstance(context).isLoggedIn()) {
            return true;
        }
        // Example: user id 42 reads the key 42_sync_status; a missing key counts as not synced.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(LoginManager.getInstance(context).getUser().getId() + SYNC_STATUS_SUFFIX, false);
    }

    public void setSynced(Context context, boolean value) {
        // Nothing is stored when logged out, because the key needs a user id.
        if (LoginManager.getInstance(context).isLoggedIn()) {
            context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(LoginManager.getInstance(context).getUser().getId() + SYNC_STATUS_SUFFIX, value).commit();
        }
    }

    public void checkAndSync(Context context) {
        Context appContext = context.getApplicationContext();
        // Keeps a second SyncTask from starting while one is running; the key is built the same
        // way as in isSynced.
        if (!this.syncing) {
            if (LoginManager.getInstance(appContext).isLoggedIn()) {
                UserInfo user = LoginManager.getInstance(appContext).getUser();
                String key = user.getId() + SYNC_STATUS_SUFFIX;
                SharedPreferences sp = appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
                boolean isSynced = sp.getBoolean(key, false);
                if (!isSynced) {
                    // Set before the thread starts, so a call that arrives in the meantime returns
                    // without starting another sync.
                    this.syncing = true;
                    new Thread(new SyncTask(this, appContext, user, sp, key)).start();
                }
            }
        }
    }

    public void addListener(SyncListener listener) {
        this.listeners.add(listener);
    }

    /** force: the stored resources are sent again on the next sync. */
    public void setForceSync(Context context, boolean force) {
        // Passing false does nothing; it does not mark the user as synced.
        if (force) {
            setSynced(context, false);
        }
    }

    /** Whether the user's resources are synced and no sync runs. */
    public boolean isSyncFinished(Context context) {
        return !syncing && isSynced(context);
    }
}
