// Stand-in for the maker's task library (com.fanzhou.task): runs its listener's work off the main thread.
package com.fanzhou.task;

public class AsyncRunner extends MyAsyncTask<Void, Void, Void> {

    public interface Callback {
        void onRun();
    }

    private Callback listener;

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (listener != null) {
            listener.onRun();
        }
        return null;
    }
}
