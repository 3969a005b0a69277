package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.os.AsyncTask;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

import java.util.List;

/** Stores the people found by the picker's search, so their chats show their names. */
class PersistPersonsTask extends AsyncTask<Void, Void, Void> {

    final ConversationSelectFragment fragment;
    final List<ContactPersonInfo> persons;

    PersistPersonsTask(ConversationSelectFragment fragment, List<ContactPersonInfo> persons) {
        this.fragment = fragment;
        this.persons = persons;
    }

    @Override
    protected Void doInBackground(Void... params) {
        fragment.contactManager.savePersons(persons);
        return null;
    }
}
