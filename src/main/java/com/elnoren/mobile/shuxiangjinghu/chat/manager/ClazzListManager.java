package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import android.content.Context;

/**
 * Reloads the user's class chats (chat groups) after a class changed, e.g. was disbanded. Only
 * one reload runs at a time; loading stays set until five seconds after it ended.
 */
public class ClazzListManager {

    static volatile boolean loading;

    final Context context;

    public ClazzListManager(Context context) {
        this.context = context;
    }

    public void loadClazzList() {
        if (loading) {
            return;
        }
        loading = true;
        new ClazzLoadTask(this).execute();
    }
}
