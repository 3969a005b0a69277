package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.os.AsyncTask;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

import java.util.ConcurrentModificationException;
import java.util.List;

/**
 * Fills in flower data for each person in the given list that lacks it, off the UI thread, then
 * refreshes the fragment's person display on the UI thread.
 */
class LoadFlowerDataTask extends AsyncTask<Void, Void, Void> {

    final PersonListFragment fragment;
    /**
     * A raw list whose elements must all be ContactPersonInfo, or the cast in the loop throws
     * ClassCastException.
     */
    private final List list;

    LoadFlowerDataTask(PersonListFragment fragment, List list) {
        this.fragment = fragment;
        this.list = list;
    }

    protected Void loadMissingFlowers(Void... param) {
        // A null list loads nothing, but the display is still refreshed afterwards.
        if (list != null) {
            try {
                for (Object obj : list) {
                    ContactPersonInfo info = (ContactPersonInfo) obj;
                    // Persons that already have data are skipped, so running the task again only
                    // fetches what is still missing.
                    if (info.getUserFlowerData() == null) {
                        fragment.attachFlowerData(info);
                    }
                }
            } catch (ConcurrentModificationException e) {
                // the list changed while loading; stop here
            }
        }
        return null;
    }

    protected void onFlowersLoaded(Void info) {
        // Runs even when the loop stopped early, so persons already handled are still shown.
        fragment.refreshPersonDisplay();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return loadMissingFlowers(voids);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        onFlowersLoaded(aVoid);
    }
}
