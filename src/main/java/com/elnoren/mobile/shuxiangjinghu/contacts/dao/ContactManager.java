/*
 * Stores and reads contact person rows of ContactTable through one lazily made instance per class,
 * keyed by uid. Every list read sorts by ORDER, and MAPPER and toValues convert between rows and
 * ContactPersonInfo in both directions. Batch writes run in a single transaction, and setAll
 * replaces the whole table in one step. Several public methods are aliases that forward to
 * getContact, searchPersons, getPersons, savePersons or clear, so callers that use either name get
 * the same rows.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.elnoren.core.dao.RowMapper;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.db.ContactTable;
import com.elnoren.mobile.shuxiangjinghu.database.ContactDao;

import java.util.List;

/**
 * The contact persons of the user's unit, kept in the contact database (ContactTable), one row
 * per uid. Inner persons (cata 1) are the unit's own members; getPersons(false) reads only them.
 */
public class ContactManager extends ContactDao {

    /**
     * Created on the first getInstance call; each subclass keeps its own field and therefore its
     * own object.
     */
    private static ContactManager instance;

    /**
     * Sorts by full pinyin ignoring case, then by name when the pinyin is equal; for example, "li"
     * and "Li" sort together and the names decide their order.
     */
    private static final String ORDER = ContactTable.COL_FULLPINYIN + " collate nocase, " + ContactTable.COL_NAME;

    protected ContactManager(Context context) {
        // Only the application context is kept, so the singleton holds no reference to the
        // Activity that first asked for it.
        super(context.getApplicationContext());
    }

    public static synchronized ContactManager getInstance(Context context) {
        if (instance == null) {
            instance = new ContactManager(context);
        }
        return instance;
    }

    /**
     * Reads all 18 columns of ContactTable by name. A new column must be added here, in toValues,
     * and in ContactTable's COLUMNS and COLUMN_TYPES at the same position.
     */
    private static final RowMapper<ContactPersonInfo> MAPPER = new RowMapper<ContactPersonInfo>() {
        @Override
        public ContactPersonInfo mapRow(Cursor c) {
            ContactPersonInfo p = new ContactPersonInfo();
            p.setUid(c.getString(c.getColumnIndex(ContactTable.COL_UID)));
            p.setPuid(c.getString(c.getColumnIndex(ContactTable.COL_PUID)));
            p.setName(c.getString(c.getColumnIndex(ContactTable.COL_NAME)));
            p.setNick(c.getString(c.getColumnIndex(ContactTable.COL_NICK)));
            p.setPic(c.getString(c.getColumnIndex(ContactTable.COL_PIC)));
            p.setPhone(c.getString(c.getColumnIndex(ContactTable.COL_PHONE)));
            p.setEmail(c.getString(c.getColumnIndex(ContactTable.COL_EMAIL)));
            p.setSchoolname(c.getString(c.getColumnIndex(ContactTable.COL_SCHOOLNAME)));
            p.setFullpinyin(c.getString(c.getColumnIndex(ContactTable.COL_FULLPINYIN)));
            p.setSimplepinyin(c.getString(c.getColumnIndex(ContactTable.COL_SIMPLEPINYIN)));
            p.setDept(c.getString(c.getColumnIndex(ContactTable.COL_DEPT)));
            p.setDxfid(c.getString(c.getColumnIndex(ContactTable.COL_DXFID)));
            p.setRights(c.getString(c.getColumnIndex(ContactTable.COL_RIGHTS)));
            p.setType(c.getInt(c.getColumnIndex(ContactTable.COL_TYPE)));
            p.setStatus(c.getInt(c.getColumnIndex(ContactTable.COL_STATUS)));
            p.setCata(c.getInt(c.getColumnIndex(ContactTable.COL_CATA)));
            p.setTopsign(c.getInt(c.getColumnIndex(ContactTable.COL_TOPSIGN)));
            p.setInsertTime(c.getLong(c.getColumnIndex(ContactTable.COL_INSERT_TIME)));
            return p;
        }
    };

    /**
     * The mirror of MAPPER. Getter values that are null are stored as NULL, so a replace with a
     * partly filled person clears the missing columns.
     */
    private static ContentValues toValues(ContactPersonInfo p) {
        ContentValues values = new ContentValues();
        values.put(ContactTable.COL_UID, p.getUid());
        values.put(ContactTable.COL_PUID, p.getPuid());
        values.put(ContactTable.COL_NAME, p.getName());
        values.put(ContactTable.COL_NICK, p.getNick());
        values.put(ContactTable.COL_PIC, p.getPic());
        values.put(ContactTable.COL_PHONE, p.getPhone());
        values.put(ContactTable.COL_EMAIL, p.getEmail());
        values.put(ContactTable.COL_SCHOOLNAME, p.getSchoolname());
        values.put(ContactTable.COL_FULLPINYIN, p.getFullpinyin());
        values.put(ContactTable.COL_SIMPLEPINYIN, p.getSimplepinyin());
        values.put(ContactTable.COL_DEPT, p.getDept());
        values.put(ContactTable.COL_DXFID, p.getDxfid());
        values.put(ContactTable.COL_RIGHTS, p.getRights());
        values.put(ContactTable.COL_TYPE, p.getType());
        values.put(ContactTable.COL_STATUS, p.getStatus());
        values.put(ContactTable.COL_CATA, p.getCata());
        values.put(ContactTable.COL_TOPSIGN, p.getTopsign());
        values.put(ContactTable.COL_INSERT_TIME, p.getInsertTime());
        return values;
    }

    private SQLiteDatabase readable() {
        return databaseManager.getReadableDatabase();
    }

    private SQLiteDatabase writable() {
        return databaseManager.getWritableDatabase();
    }

    /** The person with the uid, or null. */
    public ContactPersonInfo getContact(String uid) {
        // An empty or null uid returns null without touching the database.
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        Cursor c = readable().query(ContactTable.TABLE_NAME, null, ContactTable.COL_UID + "=?",
                new String[]{uid}, null, null, null);
        // uid is the primary key, so at most one row can match.
        return get(c, MAPPER);
    }

    /**
     * Forwards to getContact; the same holds for findById and getContactPerson below.
     */
    public ContactPersonInfo getPersonInfo(String uid) {
        return getContact(uid);
    }

    public ContactPersonInfo findById(String uid) {
        return getContact(uid);
    }

    public ContactPersonInfo getContactPerson(String uid) {
        return getContact(uid);
    }

    /** The person with the puid, or null. */
    public ContactPersonInfo getContactByPuid(String puid) {
        // puid is indexed but is not a primary key, so more than one row can carry it; which one
        // is returned is decided by the inherited get helper.
        if (TextUtils.isEmpty(puid)) {
            return null;
        }
        Cursor c = readable().query(ContactTable.TABLE_NAME, null, ContactTable.COL_PUID + "=?",
                new String[]{puid}, null, null, null);
        return get(c, MAPPER);
    }

    /** The persons whose name or nick is exactly name. */
    public List<ContactPersonInfo> findByName(String name) {
        // A null name becomes "", which then matches only rows whose name or nick is exactly
        // empty.
        String n = name == null ? "" : name;
        Cursor c = readable().query(ContactTable.TABLE_NAME, null,
                ContactTable.COL_NAME + "=? or " + ContactTable.COL_NICK + "=?", new String[]{n, n},
                null, null, ORDER);
        return query(c, MAPPER);
    }

    /** The persons whose name, pinyin, phone or email contains the keyword. */
    public List<ContactPersonInfo> searchPersons(String keyword) {
        // A null keyword becomes "%%", matching every row with at least one non-null searched
        // column. A trimmed "138" matches, for example, any phone number containing those digits.
        String like = "%" + (keyword == null ? "" : keyword.trim()) + "%";
        String where = ContactTable.COL_NAME + " like ? or " + ContactTable.COL_NICK + " like ? or "
                + ContactTable.COL_FULLPINYIN + " like ? or " + ContactTable.COL_SIMPLEPINYIN + " like ? or "
                + ContactTable.COL_PHONE + " like ? or " + ContactTable.COL_EMAIL + " like ?";
        // There are six placeholders, one for each searched column, so the same pattern is bound
        // six times in the order the columns appear in the clause.
        Cursor c = readable().query(ContactTable.TABLE_NAME, null, where,
                new String[]{like, like, like, like, like, like}, null, null, ORDER);
        return query(c, MAPPER);
    }

    public List<ContactPersonInfo> searchContacts(String keyword) {
        return searchPersons(keyword);
    }

    /** All persons (all true) or only the unit's own members (cata 1), by pinyin. */
    public List<ContactPersonInfo> getPersons(boolean all) {
        Cursor c;
        if (all) {
            c = readable().query(ContactTable.TABLE_NAME, null, null, null, null, null, ORDER);
        } else {
            // The argument is bound as the text "1". Because cata has integer affinity, it is
            // compared as the number 1, keeping only the unit's own members.
            c = readable().query(ContactTable.TABLE_NAME, null, ContactTable.COL_CATA + "=?",
                    new String[]{"1"}, null, null, ORDER);
        }
        return query(c, MAPPER);
    }

    public List<ContactPersonInfo> getPersonList(boolean all) {
        return getPersons(all);
    }

    public List<ContactPersonInfo> loadPersons(boolean all) {
        return getPersons(all);
    }

    /**
     * Forwards to getPersons(true): every stored person, in pinyin order.
     */
    public List<ContactPersonInfo> getAll() {
        return getPersons(true);
    }

    /** Inserts or replaces the persons (by uid); persons without uid are skipped. */
    public synchronized void savePersons(List<ContactPersonInfo> persons) {
        // A null or empty list returns before opening a transaction, leaving the table unchanged.
        if (persons == null || persons.isEmpty()) {
            return;
        }
        SQLiteDatabase db = writable();
        // All replaces commit together. An exception before setTransactionSuccessful rolls the
        // whole batch back.
        db.beginTransaction();
        try {
            for (ContactPersonInfo p : persons) {
                if (p != null && !TextUtils.isEmpty(p.getUid())) {
                    // replace works on the uid primary key: an existing person is overwritten as a
                    // whole row, not merged with its old values.
                    db.replace(ContactTable.TABLE_NAME, null, toValues(p));
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void saveContacts(List<ContactPersonInfo> persons) {
        savePersons(persons);
    }

    /**
     * Writes one person outside any transaction, with the same skip rule as savePersons: null
     * persons and persons without a uid are ignored.
     */
    public void savePerson(ContactPersonInfo person) {
        if (person != null && !TextUtils.isEmpty(person.getUid())) {
            writable().replace(ContactTable.TABLE_NAME, null, toValues(person));
        }
    }

    /** Replaces all stored persons with the given ones. */
    public synchronized void setAll(List<ContactPersonInfo> persons) {
        // The delete and the inserts share one transaction, so a failure midway leaves the old
        // rows in place. A null or empty list simply empties the table.
        SQLiteDatabase db = writable();
        db.beginTransaction();
        try {
            db.delete(ContactTable.TABLE_NAME, null, null);
            if (persons != null) {
                for (ContactPersonInfo p : persons) {
                    if (p != null && !TextUtils.isEmpty(p.getUid())) {
                        db.replace(ContactTable.TABLE_NAME, null, toValues(p));
                    }
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void deleteByUid(String uid) {
        writable().delete(ContactTable.TABLE_NAME, ContactTable.COL_UID + "=?", new String[]{uid});
    }

    /**
     * Removes every stored person; clearAll and reset below forward here.
     */
    public synchronized void clear() {
        writable().delete(ContactTable.TABLE_NAME, null, null);
    }

    public void clearAll() {
        clear();
    }

    public void reset() {
        clear();
    }
}
