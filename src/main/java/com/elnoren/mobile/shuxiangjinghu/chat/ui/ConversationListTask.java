/*
 * Started on the serial executor by the list fragment's handler. doInBackground chooses one of
 * three sources by the fragment's state: a folder fragment's rows, the full list when there is no
 * keyword, or search results plus contacts. onPostExecute then runs on the main thread and copies
 * the rows into the fragment's conversations list. It reads and writes the fragment's fields
 * directly, including searchResults from the background thread, and sets uiReady once the rows are
 * shown.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the rows of the conversation list off the main thread. The main list shows the stored
 * conversations with the folder row; a search shows the matching conversations followed by the
 * matching contacts not chatted with yet. The rows then replace the shown list in place.
 */
class ConversationListTask extends AsyncTask<Void, Integer, List<ConversationInfo>> {

    final ConversationListFragment fragment;

    ConversationListTask(ConversationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected List<ConversationInfo> doInBackground(Void... params) {
        List<ConversationInfo> rows = new ArrayList<>();
        // The folder check comes first, so a folder fragment ignores the keyword.
        if (fragment instanceof FolderConversationFragment) {
            rows.addAll(((FolderConversationFragment) fragment).loadFolderRows());
        } else if (TextUtils.isEmpty(fragment.keyword)) {
            List<ConversationInfo> list = fragment.conversationDataManager.getConversations();
            ConversationInfo folder = fragment.folderManager.createFolderConversation(list, true);
            rows.addAll(list);
            if (folder != null) {
                // The folder row goes to the top, ahead of the plain conversations.
                rows.add(0, folder);
            }
        } else {
            // searchResults is replaced with an empty list before loadSearchResults runs, and is
            // then read into the rows.
            fragment.searchResults = new ArrayList<>();
            fragment.loadSearchResults();
            rows.addAll(fragment.searchResults);
            rows.addAll(fragment.buildConversationsFromContacts(fragment.contactPersons));
        }
        return rows;
    }

    @Override
    protected void onPostExecute(List<ConversationInfo> rows) {
        // The fragment may have been detached while the task ran; its views are then left alone.
        if (!fragment.isAdded()) {
            return;
        }
        // The list is refilled in place rather than replaced, then the adapter is notified.
        fragment.conversations.clear();
        fragment.conversations.addAll(rows);
        // Extra conversations are appended only to the main list, never to search results.
        if (fragment.extraConversations != null && TextUtils.isEmpty(fragment.keyword)) {
            fragment.conversations.addAll(fragment.extraConversations);
        }
        fragment.adapter.notifyDataSetChanged();
        fragment.loadingView.setVisibility(View.GONE);
        boolean empty = fragment.conversations.isEmpty();
        // The keyword picks the empty view: the no-conversations tip for the main list, the
        // no-result view for a search; the other one is not touched.
        if (TextUtils.isEmpty(fragment.keyword)) {
            fragment.noListTipView.setVisibility(empty ? View.VISIBLE : View.GONE);
        } else {
            fragment.searchResultNone.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
        fragment.uiReady = true;
    }
}
