package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.os.AsyncTask;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;

/** Keeps the SDK's local copy of the group up to date with the one the chat shows. */
class GroupInfoTask extends AsyncTask<Void, Void, Void> {

    final ChattingActivity activity;
    final EMGroup group;

    GroupInfoTask(ChattingActivity activity, EMGroup group) {
        this.activity = activity;
        this.group = group;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (group != null) {
            EMGroupManager.getInstance().createOrUpdateLocalGroup(group);
        }
        return null;
    }
}
