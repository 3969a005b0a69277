/*
 * Leaves a chat group in the background through the EaseMob group manager, and shows the
 * fragment's loading view while the call runs. When deleteGroup is set it exits and deletes the
 * group; otherwise it only exits. On success the group is removed from the fragment and its
 * conversations are reloaded. On failure a toast reports the error.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.os.AsyncTask;
import android.view.View;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.fanzhou.util.ToastUtils;

class ExitGroupTask2 extends AsyncTask<String, Object, Boolean> {

    final GroupChatListFragment owner;
    final boolean deleteGroup;
    final String groupId;

    ExitGroupTask2(GroupChatListFragment owner, boolean deleteGroup, String groupId) {
        this.owner = owner;
        this.deleteGroup = deleteGroup;
        this.groupId = groupId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        owner.loadingView.setVisibility(View.VISIBLE);
        owner.loadingText.setText("请稍后...");
    }

    @Override
    protected Boolean doInBackground(String... params) {
        Boolean result;
        try {
            if (deleteGroup) {
                EMGroupManager.getInstance().exitAndDeleteGroup(groupId);
            } else {
                EMGroupManager.getInstance().exitFromGroup(groupId);
            }
            result = true;
        } catch (EaseMobException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        owner.loadingView.setVisibility(View.GONE);
        if (result) {
            owner.removeGroup(groupId);
            owner.refreshConversations();
        } else {
            ToastUtils.showText(owner.activity, "操作失败！");
        }
    }
}
