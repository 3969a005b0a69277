/*
 * Click handler for one contact row in MemberAdapter. It reports that contact to the adapter's
 * listener through onDelete; with no listener set, the tap is ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

class ContactClickListener implements View.OnClickListener {
    final ContactPersonInfo contactInfo;
    final MemberAdapter owner;

    ContactClickListener(MemberAdapter owner, ContactPersonInfo contactInfo) {
        this.owner = owner;
        this.contactInfo = contactInfo;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.listener != null) {
            this.owner.listener.onDelete(this.contactInfo);
        }
    }
}
