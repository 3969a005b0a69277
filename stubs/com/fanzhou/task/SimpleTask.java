// Stand-in for the maker's task library (com.fanzhou.task): runs its pieces of work one after another off the main thread and tells its callbacks before and after.
package com.fanzhou.task;

import java.util.ArrayList;
import java.util.List;

public class SimpleTask extends MyAsyncTask<Void, Void, Void> {

    public interface Work {
        void doWork();
    }

    private final List<Work> works = new ArrayList<Work>();
    private final List<TaskCallback> callbacks = new ArrayList<TaskCallback>();

    public void addCallback(Work work) {
        works.add(work);
    }

    public void addCallback(TaskCallback callback) {
        callbacks.add(callback);
    }

    @Override
    protected void onPreExecute() {
        for (TaskCallback callback : callbacks) {
            callback.onPreExecute();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        for (Work work : works) {
            work.doWork();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        for (TaskCallback callback : callbacks) {
            callback.onPostExecute(null);
        }
    }
}
