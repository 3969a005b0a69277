// Stand-in for the maker's task library (com.fanzhou.task): runs a resource sync off the main thread and tells its callbacks before and after.
package com.fanzhou.task;

import java.util.ArrayList;
import java.util.List;

public class CallbackTask extends MyAsyncTask<Void, Void, Void> {

    private BackgroundTask.Callback callback;
    private final List<TaskCallback> callbacks = new ArrayList<TaskCallback>();

    public void setCallback(BackgroundTask.Callback callback) {
        this.callback = callback;
    }

    public void addCallback(TaskCallback taskCallback) {
        callbacks.add(taskCallback);
    }

    @Override
    protected void onPreExecute() {
        for (TaskCallback taskCallback : callbacks) {
            taskCallback.onPreExecute();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (callback != null) {
            callback.syncResources();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        for (TaskCallback taskCallback : callbacks) {
            taskCallback.onPostExecute(null);
        }
    }
}
