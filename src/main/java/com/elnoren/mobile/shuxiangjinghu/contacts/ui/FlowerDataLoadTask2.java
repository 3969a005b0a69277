/*
 * Fills in flower data on a background thread for each listed contact that lacks it, by calling
 * GroupMemberListFragment.applyFlowerCount. It then refreshes that fragment's adapter on the main
 * thread.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.os.AsyncTask;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

import java.util.List;

/**
 * AsyncTask that loads flower data for contacts that have none yet
 */
class FlowerDataLoadTask2 extends AsyncTask<Void, Void, Void> {

    final GroupMemberListFragment owner;
    final List persons;

    FlowerDataLoadTask2(GroupMemberListFragment aOwner, List list) {
        owner = aOwner;
        persons = list;
    }

    @Override
    protected Void doInBackground(Void... aParams) {
        for (Object item : persons) {
            ContactPersonInfo person = (ContactPersonInfo) item;
            // Contacts that already have flower data are skipped, so rerunning the task only loads
            // the missing ones.
            if (person.getUserFlowerData() == null) {
                owner.applyFlowerCount(person);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aResult) {
        owner.mAdapter.notifyDataSetChanged();
    }
}
