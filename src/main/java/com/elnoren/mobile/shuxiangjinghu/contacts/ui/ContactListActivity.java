package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.os.Bundle;

/**
 * The contacts home opened from the chat, the personal center and the web apps: the contacts
 * menu (organisation, my contacts, groups, ...) as a page of its own.
 */
public class ContactListActivity extends ContactsMenuFragment {

    public static ContactListActivity newInstance() {
        ContactListActivity fragment = new ContactListActivity();
        fragment.setArguments(new Bundle());
        return fragment;
    }
}
