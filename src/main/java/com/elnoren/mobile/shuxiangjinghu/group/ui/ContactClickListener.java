package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.ui.ContactPersonAdapter;

class ContactClickListener implements View.OnClickListener {
    final ContactPersonInfo contactInfo;
    final ContactPersonAdapter owner;

    ContactClickListener(ContactPersonAdapter owner, ContactPersonInfo contactInfo) {
        this.owner = owner;
        this.contactInfo = contactInfo;
    }

    /**
     * The adapter's listener is read on each click, so setting it later still takes effect. While
     * it is null, clicks do nothing.
     */
    @Override
    public void onClick(View v) {
        if (this.owner.contactListener != null) {
            this.owner.contactListener.onContactClick(this.contactInfo);
        }
    }
}
