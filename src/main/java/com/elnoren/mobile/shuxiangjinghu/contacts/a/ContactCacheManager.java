/*
 * A separate lazily made singleton over the department table, sharing every query and write of
 * dao.ContactCacheManager; getInstance keeps its own instance apart from the base class's.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.a;

import android.content.Context;

/**
 * The stored departments, as the logout clears them (see dao.ContactCacheManager).
 */
public class ContactCacheManager extends com.elnoren.mobile.shuxiangjinghu.contacts.dao.ContactCacheManager {

    private static ContactCacheManager instance;

    protected ContactCacheManager(Context context) {
        super(context);
    }

    public static synchronized ContactCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new ContactCacheManager(context);
        }
        return instance;
    }
}
