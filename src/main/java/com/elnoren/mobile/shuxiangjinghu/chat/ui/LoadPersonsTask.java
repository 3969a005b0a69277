/*
 * Works in two halves. doInBackground reads the fragment's conversations and persons and builds a
 * new row list without touching any views. onPostExecute swaps that list into conversations,
 * refreshes the adapter and list state, and stores the persons found. The key decides whether
 * filtering happens at all, and selectMode picks the source list when it does.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the picker's rows off the main thread: the conversations (those whose title holds the
 * search word when searching; forwarding from a search lists single chats only), followed by the
 * people found that have no conversation yet.
 */
class LoadPersonsTask extends AsyncTask<Void, Void, List<ConversationInfo>> {

    final ConversationSelectFragment fragment;

    LoadPersonsTask(ConversationSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected List<ConversationInfo> doInBackground(Void... params) {
        List<ConversationInfo> all = fragment.chatManager.getConversations();
        List<ConversationInfo> rows = new ArrayList<>();
        String key = fragment.key;
        if (TextUtils.isEmpty(key)) {
            rows.addAll(all);
        } else {
            // Mode 0 searches all conversations; any other mode searches only what
            // filterPersonConversations returns.
            List<ConversationInfo> source = fragment.selectMode == 0 ? all : fragment.filterPersonConversations(all);
            for (ConversationInfo info : source) {
                // A case-sensitive substring match; conversations with a null title never match.
                if (info.getTitle() != null && info.getTitle().contains(key)) {
                    rows.add(info);
                }
            }
        }
        // Iterates a copy of persons. A person is skipped when containsConversation finds their
        // uid in rows, so a conversation and a found person don't both list the same uid.
        for (ContactPersonInfo person : new ArrayList<>(fragment.persons)) {
            if (!fragment.containsConversation(rows, person.getUid())) {
                ConversationInfo info = fragment.chatManager.toConversation(person);
                if (info != null) {
                    rows.add(info);
                }
            }
        }
        return rows;
    }

    @Override
    protected void onPostExecute(List<ConversationInfo> rows) {
        // Results that arrive after the fragment is detached are dropped.
        if (!fragment.isAdded()) {
            return;
        }
        fragment.conversations.clear();
        fragment.conversations.addAll(rows);
        fragment.adapter.notifyDataSetChanged();
        fragment.dataLoaded = true;
        fragment.listView.setLoading(false, null);
        if (fragment.tvEmptyResult != null) {
            // The no-result label shows only for an empty search, not for an empty list with no
            // keyword.
            fragment.tvEmptyResult.setVisibility(rows.isEmpty() && !TextUtils.isEmpty(fragment.key)
                    ? View.VISIBLE : View.GONE);
        }
        if (!fragment.persons.isEmpty()) {
            fragment.persistPersons(new ArrayList<>(fragment.persons));
        }
    }
}
