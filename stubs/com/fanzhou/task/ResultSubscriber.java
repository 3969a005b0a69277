// Stand-in for the maker's task library (com.fanzhou.task): receives a task's parsed result on the main thread.
package com.fanzhou.task;

public interface ResultSubscriber<T> {

    void onPostResult(T result);
}
