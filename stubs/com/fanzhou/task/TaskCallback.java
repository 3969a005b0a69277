// Stand-in for the maker's task library (com.fanzhou.task): the callbacks of a background task, called on the main thread.
package com.fanzhou.task;

public interface TaskCallback {

    void onPreExecute();

    void onPostExecute(Object result);

    void onUpdateProgress(Object progress);
}
