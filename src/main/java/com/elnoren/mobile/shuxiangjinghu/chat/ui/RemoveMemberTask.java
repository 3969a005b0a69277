/*
 * Runs in three steps: onPreExecute shows the activity's loading overlay, doInBackground does the
 * server work, and onPostExecute hides the overlay and then updates the list on success or shows a
 * toast on failure.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.os.AsyncTask;
import android.view.View;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.ChatManager2;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.fanzhou.util.ToastUtils;

/**
 * Removes the member (uid ids[0]) from the group, reloads the group from the server and shows the
 * list without the member; the caller is told that the group changed (result 1).
 */
class RemoveMemberTask extends AsyncTask<String, Void, Boolean> {

    final ConversationGroupDetailActivity activity;
    final ContactPersonInfo member;

    RemoveMemberTask(ConversationGroupDetailActivity activity, ContactPersonInfo member) {
        this.activity = activity;
        this.member = member;
    }

    @Override
    protected void onPreExecute() {
        activity.loadingText.setText("请稍后...");
        activity.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    protected Boolean doInBackground(String... ids) {
        try {
            EMGroupManager.getInstance().removeUserFromGroup(activity.groupName, ids[0]);
            activity.group = EMGroupManager.getInstance().getGroupFromServer(activity.groupName);
            ChatManager2.saveGroup(activity.group);
            return true;
        } catch (EaseMobException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The overlay is hidden on both outcomes.
        activity.loadingView.setVisibility(View.GONE);
        if (result) {
            // The member object the task was built with is removed from allMembers, and then the
            // visible list is rebuilt from it.
            activity.allMembers.remove(member);
            activity.refreshVisibleMembers();
            activity.setResult(1, null);
        } else {
            ToastUtils.showText(activity, "操作失败！");
        }
    }
}
