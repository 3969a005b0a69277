/*
 * Writes a contact list through the fetcher's ContactManager on a background thread, then, in
 * onPostExecute, hands the same list to the optional callback.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.loader;

import android.os.AsyncTask;

import com.fanzhou.task.TaskCallback;

import java.util.List;

class SaveContactsTask extends AsyncTask<Void, Void, Void> {

    private final ContactFetcher owner;
    final List contacts;
    final TaskCallback callback;

    SaveContactsTask(ContactFetcher owner, List contacts, TaskCallback callback) {
        this.owner = owner;
        this.contacts = contacts;
        this.callback = callback;
    }


    @Override
    protected Void doInBackground(Void... voids) {
        return  saveInBackground(voids);
    }

    /**
     * Protected hook: doInBackground only delegates here, so overriding this replaces the save
     * step.
     */
    protected Void saveInBackground(Void... voids) {
        owner.contactDao.saveContacts(contacts);
        return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
        notifyCallback(unused);
    }

    protected void notifyCallback(Void unused) {
        // A null callback skips notification. The callback receives the saved contact list, not
        // the task's Void result.
        if (callback != null) {
            callback.onPostExecute(contacts);
        }
    }
}
