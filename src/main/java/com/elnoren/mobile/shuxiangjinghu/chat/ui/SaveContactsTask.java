/*
 * Saves the list through the activity's contactManager on a background thread, then asks the
 * activity to redraw on the main thread.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.os.AsyncTask;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

import java.util.List;

/** Stores the fetched contacts and redraws the messages with their names. */
class SaveContactsTask extends AsyncTask<Void, Void, Void> {

    final ChattingActivity activity;
    final List<ContactPersonInfo> contacts;

    SaveContactsTask(ChattingActivity activity, List<ContactPersonInfo> contacts) {
        this.activity = activity;
        this.contacts = contacts;
    }

    @Override
    protected Void doInBackground(Void... params) {
        activity.contactManager.saveContacts(contacts);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Skipped once the activity is finishing, so no redraw is attempted on a closing screen.
        if (!activity.isFinishing()) {
            activity.notifyDataChanged();
        }
    }
}
