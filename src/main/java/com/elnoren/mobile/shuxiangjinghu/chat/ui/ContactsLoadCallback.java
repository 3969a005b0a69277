package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactCallback;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.fanzhou.task.TaskCallbackAdapter;

import java.util.List;

/**
 * Told the contacts fetched by uid. They are stored, and the first one goes to the contact
 * callback; nothing fetched counts as a failure.
 */
class ContactsLoadCallback extends TaskCallbackAdapter {

    final ChattingActivity activity;
    final ContactCallback callback;

    ContactsLoadCallback(ChattingActivity activity, ContactCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onPostExecute(Object result) {
        List<ContactPersonInfo> contacts = null;
        if (result instanceof List) {
            contacts = (List<ContactPersonInfo>) result;
        }
        if (contacts == null || contacts.isEmpty()) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        activity.updateContacts(contacts);
        if (callback != null) {
            for (ContactPersonInfo contact : contacts) {
                callback.onSuccess(contact);
            }
        }
    }
}
