/*
 * Fetches a group from the server in the background and hands it to the chat screen. The group id
 * comes from the constructor, not from the execute arguments. A null result, or a screen that is
 * finishing, leaves the screen as it was.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.os.AsyncTask;
import android.view.View;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;

/**
 * Fetches the group from the server and shows it in the chat. A failure keeps what the local copy
 * showed.
 */
class GroupByNameTask extends AsyncTask<String, Void, EMGroup> {

    final ChattingActivity activity;
    final String groupId;

    GroupByNameTask(ChattingActivity activity, String groupId) {
        this.activity = activity;
        this.groupId = groupId;
    }

    @Override
    protected EMGroup doInBackground(String... params) {
        try {
            // Any exception becomes null, so a network failure looks the same as a group that was
            // not found.
            return EMGroupManager.getInstance().getGroupFromServer(groupId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(EMGroup group) {
        if (group == null || activity.isFinishing()) {
            return;
        }
        activity.setGroup(group);
        // The right-hand button is only made visible here, never hidden. A group with no member
        // list, or an empty one, leaves it as it was.
        if (group.getMembers() != null && !group.getMembers().isEmpty()) {
            activity.btnRight.setVisibility(View.VISIBLE);
        }
    }
}
