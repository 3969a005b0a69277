/*
 * Removes the chats off the main thread through the chat SDK, keyed by each contact's uid.
 * Afterwards it refreshes the fragment on the main thread if the fragment is still attached.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.os.AsyncTask;

import com.easemob.chat.EMChatManager;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

import java.util.List;

/** Deletes the single chats with the given contacts, then refreshes the list. */
class DeleteConversationsTask extends AsyncTask<Void, Void, Void> {

    final ConversationListFragment fragment;
    final List<ContactPersonInfo> persons;

    DeleteConversationsTask(ConversationListFragment fragment, List<ContactPersonInfo> persons) {
        this.fragment = fragment;
        this.persons = persons;
    }

    @Override
    protected Void doInBackground(Void... params) {
        for (ContactPersonInfo person : persons) {
            EMChatManager.getInstance().deleteConversation(person.getUid());
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Skipped when the fragment has been detached meanwhile.
        if (fragment.isAdded()) {
            fragment.refreshList();
        }
    }
}
