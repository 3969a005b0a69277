/*
 * Builds the fragment's conversation list in the background from its groups: each group id is
 * looked up in the EaseMob chat manager and converted to a ConversationInfo. The fragment's
 * pendingRefresh flag stays true while the task runs. On completion, if the activity is still
 * alive, the task replaces the fragment's conversations, shows either the no-data tip or the
 * loaded state, and notifies the adapter.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.os.AsyncTask;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;
import com.fanzhou.util.ErrorUtils;

import java.util.ArrayList;
import java.util.List;

class LoadConversationsTask extends AsyncTask<Void, Void, List<ConversationInfo>> {

    final GroupChatListFragment owner;

    LoadConversationsTask(GroupChatListFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        owner.pendingRefresh = true;
    }

    @Override
    protected List<ConversationInfo> doInBackground(Void... voids) {
        List<ConversationInfo> list;
        // A null group list yields a null result, which makes onPostExecute keep the current
        // conversations and adapter as they are.
        if (owner.groups == null) {
            list = null;
        } else {
            list = new ArrayList<>();
            // Iterates over a copy of the group list rather than the fragment's own list.
            for (EMGroup group : new ArrayList<>(owner.groups)) {
                ConversationInfo info = owner.chatManager.toConversation(
                        EMChatManager.getInstance().getConversation(group.getGroupId()));
                // Groups whose conversation toConversation cannot convert (it returns null) are
                // left out of the result.
                if (info != null) {
                    list.add(info);
                }
            }
            if (list == null) {
                list = new ArrayList<>();
            }
        }
        return list;
    }

    @Override
    protected void onPostExecute(List<ConversationInfo> conversations) {
        // Cleared before the finished-activity check, so the flag is reset on every completion,
        // even when the UI is not updated.
        owner.pendingRefresh = false;
        if (!ErrorUtils.isActivityFinished(owner.activity)) {
            owner.loadingView.setVisibility(View.GONE);
            if (conversations != null) {
                owner.conversations.clear();
                owner.conversations.addAll(conversations);
                if (owner.conversations.isEmpty()) {
                    owner.noDataTip.setVisibility(View.VISIBLE);
                    owner.listView.onLoadEmpty();
                } else {
                    owner.noDataTip.setVisibility(View.GONE);
                    owner.listView.onLoadComplete(true, null);
                }
                owner.adapter.notifyDataSetChanged();
            }
        }
    }
}
