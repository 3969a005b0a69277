package com.elnoren.mobile.shuxiangjinghu.contacts.data;

import android.content.Context;

/**
 * The stored contact persons, looked up by uid when validating friends (see dao.ContactManager).
 */
public class ContactPersonDao extends com.elnoren.mobile.shuxiangjinghu.contacts.dao.ContactManager {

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
