// Stand-in for the maker's task library (com.fanzhou.task): a TaskCallback whose hooks do nothing until overridden; progress may also be taken as several values.
package com.fanzhou.task;

public class TaskCallback2 implements TaskCallback {

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onPostExecute(Object result) {
    }

    /**
     * Hands the progress on to the several-values form; an array is taken as the values.
     */
    @Override
    public void onUpdateProgress(Object progress) {
        if (progress instanceof Object[]) {
            onUpdateProgress((Object[]) progress);
        } else {
            onUpdateProgress(new Object[]{progress});
        }
    }

    public void onUpdateProgress(Object... values) {
    }
}
