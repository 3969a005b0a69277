/*
 * Runs the local searches for a ChatSearchFragment on a worker thread and collects the results in
 * its own two lists. The fragment's lists stay untouched until UpdateViewRunnable copies these
 * results over on the handler's thread. The fragment's moreType decides which searches run.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.bean.SeparatorId;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

import java.util.ArrayList;
import java.util.List;

class SearchDataRunnable implements Runnable {
    final ChatSearchFragment fragment;
    List<ConversationInfo> chatResults;
    List<ConversationInfo> recordResults;

    SearchDataRunnable(ChatSearchFragment searchFragment) {
        this.fragment = searchFragment;
        chatResults = new ArrayList<>();
        recordResults = new ArrayList<>();
    }

    @Override
    public void run() {
        // Conversations and contacts are searched in the summary view or the full contacts view.
        // Contacts already present as person conversations are dropped before the merge.
        if (fragment.moreType == SeparatorId.MORE_PERSON.ordinal() || fragment.moreType == -1) {
            fragment.conversationManager.searchConversations(chatResults, fragment.keyword);
            final List<ContactPersonInfo> personResults = fragment.contactManager.searchContacts(fragment.keyword);
            if (personResults != null) {
                fragment.mergeConversations(chatResults, personResults);
            }
        }
        if (fragment.moreType == SeparatorId.MORE_CHAT_RECORD.ordinal() || fragment.moreType == -1) {
            fragment.conversationManager.searchChatRecords(recordResults, fragment.keyword);
        }
        fragment.handler.post(new UpdateViewRunnable(SearchDataRunnable.this));
    }
}
