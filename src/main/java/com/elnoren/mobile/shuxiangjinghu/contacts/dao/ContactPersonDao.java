package com.elnoren.mobile.shuxiangjinghu.contacts.dao;

import android.content.Context;

/**
 * The stored contact persons, looked up by uid for the chat member list (see ContactManager).
 */
public class ContactPersonDao extends ContactManager {

    private static ContactPersonDao instance;

    protected ContactPersonDao(Context context) {
        super(context);
    }

    public static synchronized ContactPersonDao getInstance(Context context) {
        if (instance == null) {
            instance = new ContactPersonDao(context);
        }
        return instance;
    }
}
