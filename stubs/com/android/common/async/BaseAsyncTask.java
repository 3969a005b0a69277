// Stand-in for the maker's common Android library (com.android.common.async): AsyncTask that checks before it runs.
package com.android.common.async;

import android.os.AsyncTask;

/**
 * Before the work starts, {@link #prepare()} and {@link #checkBeforeExecute()} are asked; when
 * either says no the task is cancelled and doInBackground does not run.
 */
public abstract class BaseAsyncTask extends AsyncTask<Object, Object, Object> {

    private volatile boolean running;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (!prepare() || !checkBeforeExecute()) {
            cancel(true);
        } else {
            running = true;
        }
    }

    protected boolean prepare() {
        return true;
    }

    protected boolean checkBeforeExecute() {
        return true;
    }

    /** Whether this task has passed its checks and has not finished. */
    public boolean isRunning() {
        return running && !isCancelled() && getStatus() != Status.FINISHED;
    }

    @Override
    protected void onCancelled() {
        running = false;
    }
}
