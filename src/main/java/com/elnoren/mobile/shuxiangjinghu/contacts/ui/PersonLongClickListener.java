/*
 * Long-press handler for the fragment's list: it passes a person to onPersonSelected only when the
 * person's status is 2 and the phone number is not empty.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

/**
 * 长按状态为2且有手机号的成员时，交由fragment处理。
 */
class PersonLongClickListener implements AdapterView.OnItemLongClickListener {
    final SystemContactsFragment fragment;

    PersonLongClickListener(SystemContactsFragment summaryFragment) {
        this.fragment = summaryFragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        Object obj = adapterView.getItemAtPosition(position);
        if (obj instanceof ContactPersonInfo) {
            ContactPersonInfo person = (ContactPersonInfo) obj;
            if (person.getStatus() == 2
                    && !TextUtils.isEmpty(person.getPhone())) {
                fragment.onPersonSelected(person);
            }
        }
        // Returning true consumes every long press, even the ignored ones, so no normal item click
        // follows it.
        return true;
    }
}
