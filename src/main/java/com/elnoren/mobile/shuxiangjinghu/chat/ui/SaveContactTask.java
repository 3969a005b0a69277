/*
 * Builds a new ContactPersonInfo from the three strings given at construction and saves it through
 * the activity's contactManager on a background thread; nothing runs when it finishes.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.os.AsyncTask;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

/** Stores the peer that was only known from the intent (name, uid, avatar) as a contact. */
class SaveContactTask extends AsyncTask<Void, Void, Void> {

    final ChattingActivity activity;
    final String name;
    final String uid;
    final String pic;

    SaveContactTask(ChattingActivity activity, String name, String uid, String pic) {
        this.activity = activity;
        this.name = name;
        this.uid = uid;
        this.pic = pic;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Only the name, uid and picture are set; every other field keeps the value of a freshly
        // constructed object.
        ContactPersonInfo person = new ContactPersonInfo();
        person.setName(name);
        person.setUid(uid);
        person.setPic(pic);
        activity.contactManager.savePerson(person);
        return null;
    }
}
