package com.elnoren.mobile.shuxiangjinghu.contacts.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.elnoren.core.db.DbUtils;
import com.elnoren.mobile.shuxiangjinghu.database.ContactDao;
import com.elnoren.mobile.shuxiangjinghu.group.UserProfile;

/**
 * The remarks (aliases) the user gave friends, by friend puid, in the contact database. The table
 * is created on first use.
 */
public class ContactsDao extends ContactDao {

    private static ContactsDao instance;
    private final ContactRemarkTable table = new ContactRemarkTable();

    private ContactsDao(Context context) {
        super(context.getApplicationContext());
    }

    public static synchronized ContactsDao getInstance(Context context) {
        if (instance == null) {
            instance = new ContactsDao(context);
        }
        return instance;
    }

    private synchronized SQLiteDatabase db() {
        SQLiteDatabase db = databaseManager.getWritableDatabase();
        if (!DbUtils.tableExists(db, ContactRemarkTable.TABLE_NAME)) {
            DbUtils.createTable(db, table, ContactRemarkTable.TABLE_NAME);
        }
        return db;
    }

    /**
     * Brings the stored contact person of the profile's uid up to date with the profile (name,
     * nick, avatar, phone, email, school, department); nothing is stored for a user who is not a
     * stored contact.
     */
    public void saveUserProfile(UserProfile profile) {
        if (profile == null || TextUtils.isEmpty(profile.getUid())) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(ContactTable.COL_NAME, profile.getName());
        values.put(ContactTable.COL_NICK, profile.getNick());
        values.put(ContactTable.COL_PIC, profile.getPic());
        values.put(ContactTable.COL_PHONE, profile.getPhone());
        values.put(ContactTable.COL_EMAIL, profile.getEmail());
        values.put(ContactTable.COL_SCHOOLNAME, profile.getSchoolname());
        values.put(ContactTable.COL_DEPT, profile.getDept());
        if (!TextUtils.isEmpty(profile.getPuid())) {
            values.put(ContactTable.COL_PUID, profile.getPuid());
        }
        databaseManager.getWritableDatabase().update(ContactTable.TABLE_NAME, values,
                ContactTable.COL_UID + "=?", new String[]{profile.getUid()});
    }

    /** The remark of the friend, or null when there is none. */
    public String getRemark(String puid) {
        if (TextUtils.isEmpty(puid)) {
            return null;
        }
        Cursor c = db().query(ContactRemarkTable.TABLE_NAME, new String[]{ContactRemarkTable.COL_REMARK},
                ContactRemarkTable.COL_PUID + "=?", new String[]{puid}, null, null, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /** Stores the remark of the friend; an empty remark removes it. */
    public void saveRemark(String puid, String remark) {
        if (TextUtils.isEmpty(puid)) {
            return;
        }
        SQLiteDatabase db = db();
        if (TextUtils.isEmpty(remark)) {
            db.delete(ContactRemarkTable.TABLE_NAME, ContactRemarkTable.COL_PUID + "=?", new String[]{puid});
            return;
        }
        ContentValues values = new ContentValues();
        values.put(ContactRemarkTable.COL_PUID, puid);
        values.put(ContactRemarkTable.COL_REMARK, remark);
        db.replace(ContactRemarkTable.TABLE_NAME, null, values);
    }
}
