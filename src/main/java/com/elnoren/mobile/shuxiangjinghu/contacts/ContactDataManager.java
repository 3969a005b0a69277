package com.elnoren.mobile.shuxiangjinghu.contacts;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.contacts.dao.ContactCacheManager;
import com.elnoren.mobile.shuxiangjinghu.contacts.dao.ContactManager;

/**
 * The stored contact book of a page: its persons and its departments.
 */
public class ContactDataManager {

    final ContactManager persons;
    final ContactCacheManager departments;

    public ContactDataManager(Context context) {
        persons = ContactManager.getInstance(context);
        departments = ContactCacheManager.getInstance(context);
    }
}
