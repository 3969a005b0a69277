/*
 * Loads contacts, and departments when the fragment shows them, off the UI thread, then updates
 * the fragment's list on the UI thread. Every loaded person gets show type 1, and for
 * SOURCE_TYPE_20 lists each person is also marked as not deletable. With nothing to show, it
 * either starts the fragment's own data load or shows the empty-state views. The right button's
 * visibility follows whether any contacts were found.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.os.AsyncTask;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

import java.util.ArrayList;
import java.util.List;

class LoadContactsTask extends AsyncTask<Void, Void, List<ContactPersonInfo>> {

    final PersonListFragment fragment;
    private final boolean showEmptyHint;

    LoadContactsTask(PersonListFragment fragment, boolean showEmptyHint) {
        this.fragment = fragment;
        this.showEmptyHint = showEmptyHint;
    }

    @Override
    protected void onPreExecute() {
        fragment.progressView.setVisibility(View.VISIBLE);
        fragment.reloadView.setVisibility(View.GONE);
        fragment.loadingText.setText("正在载入数据，请稍候…");
    }

    /**
     * Runs on the background thread, and fragment.departments is written here before onPostExecute
     * reads it.
     */
    protected List<ContactPersonInfo> loadContacts(Void... param) {
        List<ContactPersonInfo> contacts = null;

        if (fragment.showDeptList) {
            // The flag is false only for SOURCE_TYPE_20 lists, and the same flag is passed to
            // getPersons.
            fragment.departments = fragment.deptRepository.getDepartments(fragment.listType != ExtraKeys.SOURCE_TYPE_20);
        }

        contacts = fragment.personQueryHelper.getPersons(fragment.listType != ExtraKeys.SOURCE_TYPE_20);
        if (contacts == null || contacts.isEmpty()) {
            // An empty list becomes null, so later checks treat both the same.
            contacts = null;
        } else {
            for (ContactPersonInfo person : contacts) {
                person.setShowType(1);
                if (fragment.listType == ExtraKeys.SOURCE_TYPE_20) {
                    person.setCanDel(false);
                }
            }
        }
        return contacts;
    }

    protected void showContacts(List<ContactPersonInfo> contacts) {
        // The empty state needs both lists empty: departments alone are enough to take the else
        // branch.
        if ((contacts == null || contacts.isEmpty())
                && (fragment.departments == null || fragment.departments.isEmpty())) {
            if (showEmptyHint) {
                // When showEmptyHint is true, this early return skips the right-button and
                // progress-view updates below.
                fragment.loadContactsData();
                return;
            }
            fragment.setNoDataVisible(true);
            if (fragment.listType == ExtraKeys.SOURCE_TYPE_20) {
                // The arrow view is shown only for SOURCE_TYPE_20 lists.
                fragment.arrowView.setVisibility(View.VISIBLE);
            } else {
                fragment.arrowView.setVisibility(View.GONE);
            }
            fragment.displayPersons(new ArrayList<>());
            fragment.noDataTipView.setText("亲，还没有添加联系人哦，\n快去创建通讯录吧");
        } else {
            // Reached when either list has items, so contacts can be null here if only departments
            // were found.
            fragment.loadFlowerCounts(contacts);
            fragment.displayPersons(contacts);
            fragment.setNoDataVisible(false);
            // Set only after something was shown.
            fragment.needReload = true;
        }
        if ((contacts == null || contacts.isEmpty())
                && fragment.listType != ExtraKeys.SOURCE_TYPE_20) {
            // The button stays visible for SOURCE_TYPE_20 lists even when no contacts were found.
            fragment.rightButton.setVisibility(View.GONE);
        } else {
            fragment.rightButton.setVisibility(View.VISIBLE);
        }
        fragment.progressView.setVisibility(View.GONE);
    }

    @Override
    protected List<ContactPersonInfo> doInBackground(Void... voids) {
        return loadContacts(voids);
    }

    @Override
    protected void onPostExecute(List<ContactPersonInfo> contactPersonInfos) {
        showContacts(contactPersonInfos);
    }
}
