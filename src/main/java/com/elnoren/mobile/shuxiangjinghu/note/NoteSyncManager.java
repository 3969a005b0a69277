/*
 * Routes note sync requests for a logged-in user (non-empty uid) to a NoteSyncState task on one
 * shared single-thread executor. A request can run at once, be posted to the main-looper handler
 * after delayMillis, or be recorded in pendingSync while a sync is running. The syncing flag is
 * driven only by EventBus events: NoteTimestamp sets it and NoteStamp clears it. The finish event
 * replays one recorded request. setAutoSync adds a Timer that repeats a task built from this
 * manager.
 */
package com.elnoren.mobile.shuxiangjinghu.note;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.note.wrapper.NoteStamp;
import com.elnoren.mobile.shuxiangjinghu.note.wrapper.NoteTimestamp;

import java.util.Timer;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NoteSyncManager {
    /**
     * Static and single-threaded, so sync tasks from any caller run one at a time in submission
     * order.
     */
    private static Executor syncExecutor = Executors.newSingleThreadExecutor();
    private static NoteSyncManager instance;
    // The main looper's: the first getInstance may come from a worker thread (the note editor's save).
    private Handler handler = new Handler(Looper.getMainLooper());
    Context context;
    /**
     * Only the two EventBus handlers change this; runSync does not set it.
     */
    boolean syncing = false;//是否同步中
    private Timer timer;
    long syncStartTime;

    private NoteSyncManager(Context context) {
        this.context = context;
        //注册EventBus
        EventBus.getDefault().register(this);
    }

    public static synchronized NoteSyncManager getInstance(Context context) {
        if (instance == null) {
            instance = new NoteSyncManager(context.getApplicationContext());
        }
        return instance;
    }

    @Subscribe
    public void onSyncStart(NoteTimestamp stamp){
        syncing = true;
        syncStartTime = stamp.getTimestamp();
    }

    /**
     * Clears syncing first so that the replayed run is not itself turned into a pending request.
     */
    @Subscribe
    public void onSyncFinish(NoteStamp stamp) {
        syncing = false;

        //同步期间有新的同步请求，则补做一次同步
        if (pendingSync) {
            // Several requests during one sync collapse into this single replay, because runSync
            // resets pendingSync.
            syncImmediately();
        }
    }

    private boolean autoSync = false;
    public void setAutoSync(boolean autoSync) {
        // Calling with the current value does nothing, so a second Timer is never stacked on the
        // first. A periodMillis change made while the timer runs only applies after turning it off
        // and on again.
        if (this.autoSync != autoSync) {
            this.autoSync = autoSync;

            if (autoSync) {
                timer  = new Timer();
                // First run after 1000 ms, then every periodMillis (default 10 × 60 × 1000 =
                // 600000 ms).
                timer.schedule(new SubscribeMarketBaseActivity(this), 1000, periodMillis);
            } else {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
            }
        }
    }

    /**
     * 2 × 60 × 1000 = 120000 ms, the wait used by non-immediate requests.
     */
    long delayMillis = 2 * 60 * 1000;
    private long periodMillis = 10 * 60 * 1000;

    public void setPeriodMillis(long periodMillis) {
        this.periodMillis = periodMillis;
    }

    private boolean pendingSync = false;
    public void requestSync() {
        scheduleSync(false);
    }

    public void scheduleSync(boolean immediately) {
        String uid = LoginManager.getInstance(context).getUid();
        if (!TextUtils.isEmpty(uid)) {
            if (immediately) {
                if (syncing) {
                    pendingSync = true;
                } else {
                    syncImmediately();
                }
            } else {
                // Not checked against syncing or earlier posts: three calls post three delayed
                // tasks.
                handler.postDelayed(new DelayedSyncTask(this), delayMillis);
            }
        }
    }

    /** Same as requestSyncFor: commits the note or notebook of the id. */
    public void addTask(String innerType, String innerId) {
        requestSyncFor(innerType, innerId);
    }

    public void requestSyncFor(String innerType, String innerId) {
        requestSyncWith("", innerType, innerId);
    }

    public void requestSyncWith(String userId, String innerType, String innerId) {
        String uid = LoginManager.getInstance(context).getUid();
        if (!TextUtils.isEmpty(uid)) {
            // The order userId, innerType, innerId is the parameter layout passed to
            // NoteSyncState; requestSyncFor passes an empty userId.
            runSync(new String[] {userId, innerType, innerId});
        }
    }

    final void syncImmediately() {
        runSync(null);
    }

    private void runSync(String[] params) {
        // Reset before the task starts, so a request arriving during this run sets it again and
        // gets its own replay.
        pendingSync = false;
        NoteSyncState state = new NoteSyncState(context);
        if (params != null) {
            state.executeOnExecutor(syncExecutor, params);
        } else {
            // An empty array rather than null when there are no targets.
            state.executeOnExecutor(syncExecutor, new String[]{});
        }
    }

}
