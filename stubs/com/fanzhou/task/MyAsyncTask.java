// Stand-in for the maker's task library (com.fanzhou.task): the maker's copy of AsyncTask; the platform AsyncTask does the work (execute, executeOnExecutor, getStatus, cancel), and a TaskCallback hears of its start, progress and result.
package com.fanzhou.task;

import android.os.AsyncTask;

public abstract class MyAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    protected TaskCallback taskCallback;

    public void setCallback(TaskCallback callback) {
        this.taskCallback = callback;
    }

    public void setTaskCallback(TaskCallback callback) {
        setCallback(callback);
    }

    public void setListener(TaskCallback listener) {
        setCallback(listener);
    }

    public TaskCallback getCallback() {
        return taskCallback;
    }

    @Override
    protected void onPreExecute() {
        if (taskCallback != null) {
            taskCallback.onPreExecute();
        }
    }

    @Override
    protected void onProgressUpdate(Progress... values) {
        if (taskCallback != null && values != null && values.length > 0) {
            taskCallback.onUpdateProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        onTaskResult(result);
    }

    /** The result on the main thread; hands it to the callback. */
    protected void onTaskResult(Object result) {
        if (taskCallback != null) {
            taskCallback.onPostExecute(result);
        }
    }

    /** Cancels the task; its callback hears nothing more. */
    public void cancelTask(boolean mayInterruptIfRunning) {
        taskCallback = null;
        cancel(mayInterruptIfRunning);
    }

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
