package com.elnoren.mobile.shuxiangjinghu.contacts.data;

import android.content.Context;

/**
 * The stored contact persons, as the chat and search pages read them (see dao.ContactManager).
 */
public class ContactManager extends com.elnoren.mobile.shuxiangjinghu.contacts.dao.ContactManager {

    private static ContactManager instance;

    protected ContactManager(Context context) {
        super(context);
    }

    public static synchronized ContactManager getInstance(Context context) {
        if (instance == null) {
            instance = new ContactManager(context);
        }
        return instance;
    }
}
