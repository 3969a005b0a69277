// Stand-in for the maker's common Android library (com.android.common.task): loading AsyncTask that checks before it runs.
package com.android.common.task;

/**
 * Before the load starts, {@link #checkCanLoad()} is asked; when it says no the task is
 * cancelled and doInBackground does not run.
 */
public abstract class AsyncLoadTask extends BaseAsyncTask {

    @Override
    protected final boolean canExecute() {
        return checkCanLoad();
    }

    protected boolean checkCanLoad() {
        return true;
    }
}
