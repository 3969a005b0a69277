package com.elnoren.mobile.shuxiangjinghu.contacts;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.contacts.dao.ContactManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The contact persons of the signed-in user, held in memory over the stored ones. The logout
 * drops the instance, so the next account reads its own.
 */
public class ContactsCache {

    public static ContactsCache instance;

    private final ContactManager dao;
    private List<ContactPersonInfo> persons;

    private ContactsCache(Context context) {
        dao = ContactManager.getInstance(context);
    }

    public static synchronized ContactsCache getInstance(Context context) {
        if (instance == null) {
            instance = new ContactsCache(context.getApplicationContext());
        }
        return instance;
    }

    /** All persons, read from the database the first time. */
    public synchronized List<ContactPersonInfo> getAll() {
        if (persons == null) {
            persons = new ArrayList<ContactPersonInfo>(dao.getAll());
        }
        return new ArrayList<ContactPersonInfo>(persons);
    }

    /** Replaces all persons, in memory and in the database. */
    public synchronized void setAll(List<ContactPersonInfo> list) {
        persons = list == null ? new ArrayList<ContactPersonInfo>() : new ArrayList<ContactPersonInfo>(list);
        dao.setAll(persons);
    }

    public synchronized void clear() {
        persons = new ArrayList<ContactPersonInfo>();
        dao.clear();
    }
}
