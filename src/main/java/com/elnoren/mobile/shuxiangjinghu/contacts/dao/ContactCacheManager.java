/*
 * Stores and reads department rows of ContactGroupTable through one lazily made instance per
 * class. Reads use the readable database and writes the writable one. Each query's cursor is
 * turned into ContactsDepartmentInfo objects by MAPPER through the inherited query helper. Every
 * read orders by the sort column, and addAll numbers new rows after the highest stored sort, so
 * lists come back in the order the rows were added.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.elnoren.core.dao.RowMapper;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactsDepartmentInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.db.ContactGroupTable;
import com.elnoren.mobile.shuxiangjinghu.database.ContactDao;

import java.util.List;

/**
 * The departments of the user's unit and the custom friend groups (custom 1), kept in the contact
 * database (ContactGroupTable) in the order the server gave them.
 */
public class ContactCacheManager extends ContactDao {

    /**
     * Created on the first getInstance call; each subclass declares its own field, so it gets its
     * own object rather than this one.
     */
    private static ContactCacheManager instance;

    protected ContactCacheManager(Context context) {
        // The application context is passed up instead of the caller's, so the long-lived
        // singleton keeps no reference to a short-lived caller such as an Activity.
        super(context.getApplicationContext());
    }

    /**
     * Synchronized so that two threads calling first at the same time cannot both see null and
     * create two instances.
     */
    public static synchronized ContactCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new ContactCacheManager(context);
        }
        return instance;
    }

    /**
     * Columns are looked up by name with getColumnIndex, so their position in the table does not
     * matter; the sort column is only used for ordering and is not read back.
     */
    private static final RowMapper<ContactsDepartmentInfo> MAPPER = new RowMapper<ContactsDepartmentInfo>() {
        @Override
        public ContactsDepartmentInfo mapRow(Cursor c) {
            ContactsDepartmentInfo d = new ContactsDepartmentInfo();
            d.setId(c.getString(c.getColumnIndex(ContactGroupTable.COL_ID)));
            d.setName(c.getString(c.getColumnIndex(ContactGroupTable.COL_NAME)));
            d.setPid(c.getString(c.getColumnIndex(ContactGroupTable.COL_PID)));
            d.setLevel(c.getInt(c.getColumnIndex(ContactGroupTable.COL_LEVEL)));
            d.setCustom(c.getInt(c.getColumnIndex(ContactGroupTable.COL_CUSTOM)));
            d.setCreatorid(c.getInt(c.getColumnIndex(ContactGroupTable.COL_CREATORID)));
            d.setUsercount(c.getInt(c.getColumnIndex(ContactGroupTable.COL_USERCOUNT)));
            d.setTopsign(c.getInt(c.getColumnIndex(ContactGroupTable.COL_TOPSIGN)));
            d.setType(c.getInt(c.getColumnIndex(ContactGroupTable.COL_TYPE)));
            return d;
        }
    };

    private SQLiteDatabase readable() {
        return databaseManager.getReadableDatabase();
    }

    private SQLiteDatabase writable() {
        return databaseManager.getWritableDatabase();
    }

    /** The sub-departments of the department pid (top level: pid empty or "0"). */
    public List<ContactsDepartmentInfo> getDepartments(String pid) {
        Cursor c;
        // A top-level department can have its parent stored in three forms: SQL NULL, an empty
        // string or "0". All three are matched here, so a caller passing null, "" or "0" gets the
        // same rows.
        if (TextUtils.isEmpty(pid) || "0".equals(pid)) {
            c = readable().query(ContactGroupTable.TABLE_NAME, null, ContactGroupTable.COL_PID + " is null or "
                    + ContactGroupTable.COL_PID + "='' or " + ContactGroupTable.COL_PID + "='0'", null, null, null,
                    ContactGroupTable.COL_SORT);
        } else {
            // The parent id is bound as an argument, so any text in pid is compared as a value
            // rather than spliced into the SQL.
            c = readable().query(ContactGroupTable.TABLE_NAME, null, ContactGroupTable.COL_PID + "=?",
                    new String[]{pid}, null, null, ContactGroupTable.COL_SORT);
        }
        return query(c, MAPPER);
    }

    /** The top departments: with custom, the custom friend groups too; without, the unit's own only. */
    public List<ContactsDepartmentInfo> getDepartments(boolean custom) {
        // Top departments are those with level 0 or 1; for example, a row at level 2 is never
        // returned here, whatever its parent is.
        String where = "(" + ContactGroupTable.COL_LEVEL + "<=1)";
        String[] args = null;
        if (!custom) {
            where += " and " + ContactGroupTable.COL_CUSTOM + "<>?";
            // The argument is bound as the text "1". Because the column has integer affinity,
            // SQLite compares it as the number 1, so friend groups with custom 1 are excluded.
            args = new String[]{"1"};
        }
        Cursor c = readable().query(ContactGroupTable.TABLE_NAME, null, where, args, null, null,
                ContactGroupTable.COL_SORT);
        return query(c, MAPPER);
    }

    /** The departments whose name contains the keyword (with custom, the friend groups too). */
    public List<ContactsDepartmentInfo> searchDepartments(String keyword, boolean custom) {
        // A null keyword becomes "" and the pattern "%%", which matches every non-null name; "
        // sales " is trimmed to "%sales%". SQLite's LIKE ignores case for ASCII letters only.
        String like = "%" + (keyword == null ? "" : keyword.trim()) + "%";
        String where = ContactGroupTable.COL_NAME + " like ?";
        String[] args = new String[]{like};
        if (!custom) {
            where += " and " + ContactGroupTable.COL_CUSTOM + "<>?";
            // The argument array is rebuilt because the extended clause now has two placeholders,
            // in the order name pattern, then custom.
            args = new String[]{like, "1"};
        }
        Cursor c = readable().query(ContactGroupTable.TABLE_NAME, null, where, args, null, null,
                ContactGroupTable.COL_SORT);
        return query(c, MAPPER);
    }

    /**
     * Every department and friend group, in the order they were added.
     */
    public List<ContactsDepartmentInfo> getAll() {
        Cursor c = readable().query(ContactGroupTable.TABLE_NAME, null, null, null, null, null,
                ContactGroupTable.COL_SORT);
        return query(c, MAPPER);
    }

    /** Adds or replaces the departments (by id), after those stored. */
    public synchronized void addAll(List<ContactsDepartmentInfo> departments) {
        if (departments == null || departments.isEmpty()) {
            return;
        }
        SQLiteDatabase db = writable();
        int sort = 0;
        // The next sort number is read before the transaction starts. For example, with a max of 4
        // the first new row gets 5, the next 6, and so on.
        Cursor c = db.rawQuery("select max(" + ContactGroupTable.COL_SORT + ") from " + ContactGroupTable.TABLE_NAME, null);
        try {
            if (c.moveToFirst()) {
                sort = c.getInt(0) + 1;
            }
        } finally {
            c.close();
        }
        // All rows are written in one transaction. An exception before setTransactionSuccessful
        // makes endTransaction roll the whole batch back, so a partial list is never stored.
        db.beginTransaction();
        try {
            for (ContactsDepartmentInfo d : departments) {
                // Entries that are null or have no id are skipped, and no sort number is spent on
                // them.
                if (d == null || TextUtils.isEmpty(d.getId())) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put(ContactGroupTable.COL_ID, d.getId());
                values.put(ContactGroupTable.COL_NAME, d.getName());
                values.put(ContactGroupTable.COL_PID, d.getPid());
                values.put(ContactGroupTable.COL_LEVEL, d.getLevel());
                values.put(ContactGroupTable.COL_CUSTOM, d.getCustom());
                values.put(ContactGroupTable.COL_CREATORID, d.getCreatorid());
                values.put(ContactGroupTable.COL_USERCOUNT, d.getUsercount());
                values.put(ContactGroupTable.COL_TOPSIGN, d.getTopsign());
                values.put(ContactGroupTable.COL_TYPE, d.getType());
                values.put(ContactGroupTable.COL_SORT, sort++);
                // replace works on the primary key id: a department that is already stored is
                // deleted and reinserted with the new sort, so it moves behind the rows that were
                // not in this list.
                db.replace(ContactGroupTable.TABLE_NAME, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void deleteById(String id) {
        writable().delete(ContactGroupTable.TABLE_NAME, ContactGroupTable.COL_ID + "=?", new String[]{id});
    }

    /**
     * Removes every department and friend group; the sort numbering then starts over from the
     * empty table.
     */
    public synchronized void clear() {
        writable().delete(ContactGroupTable.TABLE_NAME, null, null);
    }
}
