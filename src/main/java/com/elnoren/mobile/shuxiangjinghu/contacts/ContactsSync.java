package com.elnoren.mobile.shuxiangjinghu.contacts;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.contacts.dao.ContactCacheManager;
import com.fanzhou.task.TaskCallback;

/**
 * Syncs the contact book of the user's unit: the departments into the department store and the
 * persons into the person cache (ContactSyncTask). refresh asks for everything again; sync and
 * load send the saved md5, so the server answers only with what changed.
 */
public class ContactsSync {

    final Context context;
    final ContactCacheManager store;
    final ContactsCache cache;

    public ContactsSync(Context context) {
        this.context = context.getApplicationContext();
        this.store = ContactCacheManager.getInstance(this.context);
        this.cache = ContactsCache.getInstance(this.context);
    }

    /** Syncs everything again, ignoring the saved md5. */
    public void refresh(TaskCallback callback) {
        new ContactSyncTask(this, callback, true).execute();
    }

    /** Syncs what changed since the last sync. */
    public void sync(TaskCallback callback) {
        new ContactSyncTask(this, callback, false).execute();
    }

    public void load(TaskCallback callback) {
        sync(callback);
    }

    /** Syncs everything again when nothing is stored yet or the departments were never synced. */
    public void checkUpdate() {
        new ContactCheckTask(this).execute();
    }
}
