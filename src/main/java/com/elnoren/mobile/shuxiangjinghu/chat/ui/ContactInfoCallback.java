package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactCallback;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

/**
 * Told the contact fetched for the chat. For the peer of a single chat it replaces personInfo and
 * the title; in every case the list is redrawn with the new name and avatar.
 */
class ContactInfoCallback implements ContactCallback {

    final ChattingActivity activity;
    final boolean peer;

    ContactInfoCallback(ChattingActivity activity) {
        this(activity, true);
    }

    ContactInfoCallback(ChattingActivity activity, boolean peer) {
        this.activity = activity;
        this.peer = peer;
    }

    @Override
    public void onSuccess(ContactPersonInfo contact) {
        if (activity.isFinishing() || contact == null) {
            return;
        }
        if (peer && !activity.isGroupChat && activity.personInfo != null
                && contact.getUid() != null && contact.getUid().equals(activity.personInfo.getUid())) {
            activity.personInfo = contact;
            activity.updateTitle();
        }
        activity.notifyDataChanged();
    }

    @Override
    public void onFailure() {
    }
}
