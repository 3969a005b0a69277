/*
 * Fills the fragment's groups list in the background, then triggers a conversation refresh. With
 * no keyword, it takes the locally cached groups, syncs with the server and then rereads the local
 * list. With a keyword, it keeps only the cached groups whose display name contains the keyword.
 * Hidden groups are removed in either case. If the sync fails, the task hides the loading view,
 * shows the reload view, shows a toast only if no groups are known, and asks the chat manager to
 * log in again.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.chat.manager.ChatManager2;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.fanzhou.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

class LoadGroupsTask extends AsyncTask<Void, Void, Boolean> {

    final GroupChatListFragment owner;

    LoadGroupsTask(GroupChatListFragment owner) {
        this.owner = owner;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        if (TextUtils.isEmpty(owner.keyword)) {
            owner.groups = new ArrayList<>(EMGroupManager.getInstance().getAllGroups());
            // Show the locally cached groups first, except on the first load
            if (!GroupChatListFragment.isEnabled) {
                publishProgress(new Void[0]);
            }
            try {
                EMGroupManager.getInstance().loadAllGroups();
                owner.groups = new ArrayList<>(EMGroupManager.getInstance().getGroupsFromServer());
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            owner.groups = new ArrayList<>(EMGroupManager.getInstance().getAllGroups());
            // isEnabled (true until the first sync) is static, so this clears it for every instance. It is cleared only
            // after a successful sync, so a failed first load still skips the cached preview next
            // time.
            GroupChatListFragment.isEnabled = false;
        } else {
            List<EMGroup> allGroups = EMGroupManager.getInstance().getAllGroups();
            owner.groups = new ArrayList<>();
            for (EMGroup group : allGroups) {
                String name = owner.chatManager.getGroupName(group);
                // A case-sensitive substring match; groups whose name is null never match.
                if (name != null && name.contains(owner.keyword)) {
                    owner.groups.add(group);
                }
            }
        }
        owner.removeHiddenGroups();
        return true;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        // The early cached preview refreshes only when there is something to show.
        if (!owner.groups.isEmpty()) {
            owner.refreshConversations();
        }
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        if (!aBoolean) {
            owner.loadingView.setVisibility(View.GONE);
            // groups may still hold the cached list read before the failed sync, so the toast
            // appears only when nothing at all can be shown.
            if (owner.groups == null || owner.groups.isEmpty()) {
                ToastUtils.showText(owner.activity, "获取群聊失败");
            }
            owner.reloadView.setVisibility(View.VISIBLE);
            ChatManager2.getInstance(owner.activity.getApplicationContext()).relogin();
        } else {
            owner.refreshConversations();
        }
    }
}
