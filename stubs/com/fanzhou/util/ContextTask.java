// Stand-in for the maker's utility library (com.fanzhou.util): a task bound to a context, with hooks subclasses fill in.
package com.fanzhou.util;

import android.content.Context;

public class ContextTask {

    protected final Context context;

    public ContextTask(Context context) {
        this.context = context;
    }

    /** The work of the task. */
    public void onExecute() {
    }

    /** Called once the work is done. */
    public void onFinish() {
    }
}
