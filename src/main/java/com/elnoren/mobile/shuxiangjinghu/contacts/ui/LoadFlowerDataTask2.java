/*
 * AsyncTask that fills in missing flower data for each listed person on a background thread, then
 * asks the owner to re-sort on the UI thread once it finishes.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.os.AsyncTask;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

import java.util.List;

class LoadFlowerDataTask2 extends AsyncTask<Void, Integer, Void> {

    final FriendsListFragment owner;
    final List persons;

    LoadFlowerDataTask2(FriendsListFragment owner, List persons) {
        this.owner = owner;
        this.persons = persons;
    }

    protected Void loadFlowerData(Void... params) {
        // The raw List is cast to ContactPersonInfo elements, so every entry must be one.
        for (ContactPersonInfo person : (List<ContactPersonInfo>) this.persons) {
            // Persons that already have flower data are skipped, so rerunning only fetches the
            // missing ones.
            if (person.getUserFlowerData() == null) {
                this.owner.attachFlowerData(person);
            }
        }
        return null;
    }

    /**
     * Runs from onPostExecute, so sorting happens after every person has been handled.
     */
    protected void onFlowerDataLoaded(Void aVoid) {
        this.owner.applySort();
    }

    @Override
    protected Void doInBackground(Void... params) {
        return loadFlowerData(params);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        onFlowerDataLoaded(aVoid);
    }
}
