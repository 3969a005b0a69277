// Stand-in for the maker's task library (com.fanzhou.task): runs a job off the main thread and tells its listener before and after.
package com.fanzhou.task;

public class BackgroundTask extends MyAsyncTask<Void, Void, Void> {

    public interface Job {
        void run();
    }

    /** A background sync of resources, run by a CallbackTask. */
    public interface Callback {
        void syncResources();
    }

    private Job job;
    private TaskCallback listener;

    public void setJob(Job job) {
        this.job = job;
    }

    public void setListener(TaskCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onPreExecute();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (job != null) {
            job.run();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (listener != null) {
            listener.onPostExecute(null);
        }
    }
}
