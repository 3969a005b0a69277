// Stand-in for the maker's task library (com.fanzhou.task): a TaskCallback whose hooks do nothing until overridden.
package com.fanzhou.task;

public class TaskCallbackAdapter implements TaskCallback {

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onPostExecute(Object result) {
    }

    @Override
    public void onUpdateProgress(Object progress) {
    }
}
