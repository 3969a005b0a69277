/*
 * Background pass that copies flower counts onto contacts that don't have them yet, then rebuilds
 * the fragment's list groups on the UI thread. doInBackground walks the given person list and
 * calls the fragment's applyFlowerData for each person whose flower data is still null. Persons
 * already filled are skipped.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.os.AsyncTask;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

import java.util.ConcurrentModificationException;
import java.util.List;

class FlowerFillTask extends AsyncTask<Void, Void, Void> {
    private final SystemContactsFragment owner;
    private final List persons;
    private final List flowers;

    FlowerFillTask(SystemContactsFragment owner, List persons, List flowers) {
        this.owner = owner;
        this.persons = persons;
        this.flowers = flowers;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (persons != null) {
            try {
                for (Object obj : persons) {
                    ContactPersonInfo person = (ContactPersonInfo) obj;
                    if (person.getUserFlowerData() == null) {
                        owner.applyFlowerData(person, flowers);
                    }
                }
            } catch (ConcurrentModificationException exp) {
                // 列表在遍历中被修改时放弃本次填充
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Runs even when the loop was cut short by a ConcurrentModificationException, so persons
        // filled before the change still show their counts.
        owner.personList.rebuildGroups();
    }
}
