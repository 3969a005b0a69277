/*
 * Writes read flags into a private SharedPreferences file off the main thread and reports the
 * commit outcome on the main thread; isRead checks the same keys synchronously.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

/**
 * Marks an @-me message as read. The read ids are kept per user on the device; the listener gets
 * 1 once the id is stored.
 */
class MarkReadTask extends AsyncTask<String, Void, Integer> {

    interface ResultListener {
        void onResult(int result);
    }

    private final Context context;
    private final String uid;
    private final ResultListener listener;

    MarkReadTask(Context context, String uid, ResultListener listener) {
        // Only the application context is kept, so the task holds no activity while it runs.
        this.context = context.getApplicationContext();
        this.uid = uid;
        this.listener = listener;
    }

    static boolean isRead(Context context, String uid, String messageId) {
        // Keys join uid and message id with an underscore, so uid "u1" and id "m9" give "u1_m9";
        // keys never written read as false.
        return prefs(context).getBoolean(uid + "_" + messageId, false);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("at_me_read", Context.MODE_PRIVATE);
    }

    @Override
    protected Integer doInBackground(String... ids) {
        SharedPreferences.Editor editor = prefs(context).edit();
        for (String id : ids) {
            editor.putBoolean(uid + "_" + id, true);
        }
        // All ids go into one commit; 1 means it was written, 0 that it failed.
        return editor.commit() ? 1 : 0;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (listener != null) {
            listener.onResult(result);
        }
    }
}
