// Stand-in for the maker's common Android library (com.android.common.task): AsyncTask that checks before it runs.
package com.android.common.task;

import android.os.AsyncTask;

/**
 * Before the work starts, {@link #canExecute()} is asked; when it says no the task is cancelled
 * and doInBackground does not run.
 */
public abstract class BaseAsyncTask extends AsyncTask<Object, Object, Object> {

    private volatile boolean running;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (!canExecute()) {
            cancel(true);
        } else {
            running = true;
        }
    }

    protected boolean canExecute() {
        return true;
    }

    /** Whether this task has passed its check and has not finished. */
    public boolean isRunning() {
        return running && !isCancelled() && getStatus() != Status.FINISHED;
    }

    @Override
    protected void onCancelled() {
        running = false;
    }
}
