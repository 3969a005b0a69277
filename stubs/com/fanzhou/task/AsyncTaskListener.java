// Stand-in for the maker's task library (com.fanzhou.task): the callbacks of a background task, under the name some tasks take them.
package com.fanzhou.task;

public interface AsyncTaskListener extends TaskCallback {
}
