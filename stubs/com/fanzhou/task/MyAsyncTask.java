// Stand-in for the maker's task library (com.fanzhou.task): the maker's copy of AsyncTask; the platform AsyncTask does the work (execute, executeOnExecutor, getStatus, cancel).
package com.fanzhou.task;

import android.os.AsyncTask;

public abstract class MyAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    /**
     * Hands the background work to runInBackground unless a subclass does it here.
     */
    @Override
    protected Result doInBackground(Params... params) {
        return runInBackground(params);
    }

    /**
     * The background work of a task that does not override doInBackground.
     */
    protected Result runInBackground(Params... params) {
        throw new UnsupportedOperationException(getClass().getName() + " has no background work");
    }

    public boolean isFinished() {
        return getStatus() == Status.FINISHED;
    }
}
