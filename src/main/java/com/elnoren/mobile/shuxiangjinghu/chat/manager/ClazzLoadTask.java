package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import android.os.AsyncTask;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

import java.util.List;

/**
 * Fetches the user's chat groups from the server and saves them with their members; then the
 * loading flag is cleared after a pause (ResetFlagRunnable), which also refreshes the lists.
 */
class ClazzLoadTask extends AsyncTask<Void, Void, Void> {

    final ClazzListManager manager;

    ClazzLoadTask(ClazzListManager manager) {
        this.manager = manager;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            List<EMGroup> groups = EMGroupManager.getInstance().getGroupsFromServer();
            if (groups != null) {
                for (EMGroup group : groups) {
                    ChatManager2.saveGroup(group);
                }
            }
        } catch (EaseMobException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        new Thread(new ResetFlagRunnable(this)).start();
    }
}
