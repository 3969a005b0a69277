/*
 * Shows the activity's loading view before the work, calls the chat SDK off the main thread, then
 * hides the view again. Success sets result 2 and finishes; failure leaves the screen open with a
 * toast.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.os.AsyncTask;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.fanzhou.util.ToastUtils;

/**
 * Leaves the group (or dissolves it, for the owner) and deletes its conversation. The screen then
 * ends with result 2, which closes the chat of the group too.
 */
class ExitGroupTask extends AsyncTask<Void, Void, Boolean> {

    final ConversationGroupDetailActivity activity;
    final boolean dissolve;
    final EMGroup group;

    ExitGroupTask(ConversationGroupDetailActivity activity, boolean dissolve, EMGroup group) {
        this.activity = activity;
        this.dissolve = dissolve;
        this.group = group;
    }

    @Override
    protected void onPreExecute() {
        activity.loadingText.setText("请稍后...");
        activity.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            // The owner's path exits and deletes the group; others only exit.
            if (dissolve) {
                EMGroupManager.getInstance().exitAndDeleteGroup(group.getGroupId());
            } else {
                EMGroupManager.getInstance().exitFromGroup(group.getGroupId());
            }
            // The local conversation is deleted only after the group call succeeded, since an
            // exception skips this line.
            EMChatManager.getInstance().deleteConversation(group.getGroupId());
            return true;
        } catch (EaseMobException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The loading view is hidden in both outcomes.
        activity.loadingView.setVisibility(View.GONE);
        if (result) {
            activity.setResult(2);
            activity.finish();
        } else {
            ToastUtils.showText(activity, "操作失败！");
        }
    }
}
