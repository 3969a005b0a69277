/*
 * Task that gives every person in the list without flower data its data by calling the fragment's
 * attachFlowerData on a worker thread, then refreshes the list view on the UI thread. The list is
 * iterated on the worker thread, so it should not change while the task runs.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.os.AsyncTask;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

import java.util.List;

class FlowerDataLoadTask3 extends AsyncTask<Void, Void, Void> {
    final ContactListFragment outer;
    final List<ContactPersonInfo> list;

    FlowerDataLoadTask3(ContactListFragment outer, List<ContactPersonInfo> list) {
        this.outer = outer;
        this.list = list;
    }

    @Override
    protected Void doInBackground(Void... params) {
        for (ContactPersonInfo person : list) {
            if (person.getUserFlowerData() == null) {
                outer.attachFlowerData(person);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        onLoadFinished(result);
    }

    protected void onLoadFinished(Void result) {
        outer.refreshListView();
    }
}
