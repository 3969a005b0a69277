/*
 * ServerCheckTask runs a ServerChecker on its first string argument and passes the checker's
 * Boolean result to an optional Callback.
 */
package com.elnoren.mobile.shuxiangjinghu.app;

import android.content.Context;

import com.fanzhou.task.MyAsyncTask;

public class ServerCheckTask extends MyAsyncTask<String, Integer, Boolean> {

    public interface Callback {
        void onResult(Boolean result);
    }

    private ServerChecker checker;
    private Context context;
    private Callback callback;

    public ServerCheckTask(Context context) {
        this.context = context;
        this.checker = new ServerChecker();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return checkServer(params);
    }

    /**
     * With null or no params, the string "0" is checked instead. check runs before getResult, and
     * the result is read back from the same checker instance.
     */
    protected Boolean checkServer(String... params) {
        String finalUrl = "0";
        if (params != null && params.length > 0) {
            finalUrl = params[0];
        }
        checker.check(context, finalUrl);

        return checker.getResult();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (callback != null) {
            callback.onResult(result);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

}
