/*
 * Set as the search activity's callback. When search closes, it returns the fragment's current
 * selectedPersons under selectedItems with RESULT_OK and finishes the hosting activity.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.app.Activity;
import android.content.Intent;

class SearchConfirmListener implements SystemContactsSearchActivity.SearchBackListener {
    private final SystemContactsFragment fragment;

    SearchConfirmListener(SystemContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSearchClose() {
        Intent data = new Intent();
        data.putParcelableArrayListExtra("selectedItems", fragment.selectedPersons);
        fragment.getActivity().setResult(Activity.RESULT_OK, data);
        fragment.getActivity().finish();
    }
}
