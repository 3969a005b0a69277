// Stand-in for the maker's common Android library (com.android.common.task): loading AsyncTask that checks before it runs.
package com.android.common.task;

import android.os.AsyncTask;

/**
 * Before the load starts, {@link #checkCanLoad()} is asked; when it says no the task is
 * cancelled and doInBackground does not run.
 */
public abstract class AsyncLoadTask extends AsyncTask<Object, Object, Object> {

    private volatile boolean running;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (!checkCanLoad()) {
            cancel(true);
        } else {
            running = true;
        }
    }

    protected boolean checkCanLoad() {
        return true;
    }

    /** Whether this load has passed its check and has not finished. */
    public boolean isRunning() {
        return running && !isCancelled() && getStatus() != Status.FINISHED;
    }

    @Override
    protected void onCancelled() {
        running = false;
    }
}
