/*
 * Removes one user from the instant-messaging group in the background and refreshes the fragment.
 * onPreExecute shows the loading view with a deleting message. doInBackground removes ids[0]
 * through EMGroupManager, fetches the group again from the server and saves it through
 * ChatManager2. onPostExecute hides the loading view and then either reloads the list or shows a
 * failure toast.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.ChatManager2;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.fanzhou.util.ToastUtils;

class RemoveMemberTask2 extends AsyncTask<String, Void, Boolean> {
    final GroupMemberFragment owner;

    RemoveMemberTask2(GroupMemberFragment fragment) {
        owner = fragment;
    }

    @Override
    protected Boolean doInBackground(String... ids) {
        try {
            EMGroupManager.getInstance().removeUserFromGroup(owner.imGroupId, ids[0]);
            // Replacing owner.group is what makes the removed member disappear, since loadMembers
            // reads only that field.
            owner.group = EMGroupManager.getInstance().getGroupFromServer(owner.imGroupId);
            ChatManager2.saveGroup(owner.group);
            return true;
        } catch (EaseMobException e) {
            e.printStackTrace();
            // An EaseMobException from either the removal or the server fetch gives false.
            return false;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ((TextView) owner.loadingView.findViewById(R.id.tvLoading)).setText(R.string.group_member_del);
        owner.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        owner.loadingView.setVisibility(View.GONE);
        if (result) { // 删除成功
            // Reloads without flowers, then marks the host activity's result OK.
            owner.loadMembers(false);
            owner.activity.setResult(Activity.RESULT_OK);
        } else {
            ToastUtils.showText(owner.activity, "操作失败！");
        }
    }
}
