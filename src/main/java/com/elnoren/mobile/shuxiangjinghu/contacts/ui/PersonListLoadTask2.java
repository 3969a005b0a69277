/*
 * Callback for loading the person list. It shows the wait view first. When a List result arrives,
 * it matches that list against phone contacts, hands it to the list widget, and then hides the
 * wait view.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.util.ErrorUtils;

import java.util.List;

/**
 * 填充用户列表
 */
class PersonListLoadTask2 extends TaskCallback2 {
    final SystemContactsFragment fragment;

    PersonListLoadTask2(SystemContactsFragment summaryFragment) {
        this.fragment = summaryFragment;
    }

    @Override
    public void onPreExecute() {
        fragment.waitView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPostExecute(Object result) {
        // Once the activity is finishing, this returns early and touches no views, so the wait
        // view is left as it is.
        if (ErrorUtils.isActivityFinishing(fragment.activity))
            return;
        // Any result that is not a List leaves the list widget unchanged.
        if (result instanceof List<?>) {
            List<ContactPersonInfo> allPersons = (List<ContactPersonInfo>) result;
            // The phone numbers are matched with users (then their flowers filled) before the list is shown.
            fragment.matchPhoneContacts(allPersons);
            fragment.personList.setListPerson(allPersons);
        }
        fragment.waitView.setVisibility(View.GONE);
    }
}
