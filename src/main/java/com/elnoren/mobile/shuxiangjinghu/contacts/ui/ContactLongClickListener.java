/*
 * Opens the fragment's call menu when a contact row is long-pressed, but only for persons whose
 * status is 2 and who have a phone number.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

class ContactLongClickListener implements AdapterView.OnItemLongClickListener {

    final PersonListFragment fragment;

    ContactLongClickListener(PersonListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Non-person items, such as department rows, fall through and show no menu.
        Object object = parent.getItemAtPosition(position);
        if (object instanceof ContactPersonInfo) {
            ContactPersonInfo selectedPerson = (ContactPersonInfo) object;
            // An empty or null phone means there is nothing to call, so no menu is shown.
            if (selectedPerson.getStatus() == 2 && !TextUtils.isEmpty(selectedPerson.getPhone())) {
                fragment.showCallMenu(selectedPerson);
            }
        }
        // Returns true even when no menu appears, so a long press never goes on to trigger a
        // normal click.
        return true;
    }

}
