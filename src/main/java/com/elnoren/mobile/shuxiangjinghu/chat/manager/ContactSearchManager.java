/*
 * search runs query on a worker thread and hands the list to the callback on the main thread,
 * calling onPreExecute first. query reads phone rows from the contacts provider sorted by display
 * name and keeps one person per normalized number. If the permission is missing or the provider
 * returns no cursor, the result is an empty list.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.fanzhou.task.TaskCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Searches the phone's own contacts (name or number containing the keyword, all when it is
 * empty) in the background; the callback gets a List of ContactPersonInfo with name and phone
 * (type 4: a contact known only by phone).
 */
public class ContactSearchManager {

    private final Context context;

    public ContactSearchManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The thread pool executor lets this search run alongside other AsyncTasks instead of waiting
     * in the serial queue.
     */
    public void search(final String keyword, final TaskCallback callback) {
        new AsyncTask<Void, Void, List<ContactPersonInfo>>() {
            @Override
            protected void onPreExecute() {
                if (callback != null) callback.onPreExecute();
            }

            @Override
            protected List<ContactPersonInfo> doInBackground(Void... params) {
                return query(keyword);
            }

            @Override
            protected void onPostExecute(List<ContactPersonInfo> result) {
                if (callback != null) callback.onPostExecute(result);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    List<ContactPersonInfo> query(String keyword) {
        List<ContactPersonInfo> result = new ArrayList<ContactPersonInfo>();
        ContentResolver resolver = context.getContentResolver();
        String selection = null;
        String[] args = null;
        // A null or empty keyword leaves selection and args null, so every phone row is read.
        if (!TextUtils.isEmpty(keyword)) {
            selection = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " like ? or "
                    + ContactsContract.CommonDataKinds.Phone.NUMBER + " like ?";
            // The keyword is wrapped in % for a substring match, and the same value is bound to
            // both placeholders. For example, "138" matches the number 13812345678 and any name
            // that contains 138.
            args = new String[]{"%" + keyword + "%", "%" + keyword + "%"};
        }
        Cursor cursor;
        try {
            cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER},
                    selection, args, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " asc");
        } catch (SecurityException e) {
            // Without the contacts permission there is nothing to list.
            return result;
        }
        // ContentResolver.query may return null instead of throwing, for example when the provider
        // cannot be reached.
        if (cursor == null) {
            return result;
        }
        // LinkedHashMap keeps insertion order, which is the cursor's name-ascending order, so the
        // returned list stays sorted by name.
        Map<String, ContactPersonInfo> byNumber = new LinkedHashMap<String, ContactPersonInfo>();
        try {
            while (cursor.moveToNext()) {
                String number = cursor.getString(2);
                if (TextUtils.isEmpty(number)) continue;
                // Spaces and hyphens are removed, so "138 1234-5678" and "13812345678" become the
                // same key and give one row.
                number = number.replaceAll("[\\s-]", "");
                // The first contact in name order keeps a shared number, and later contacts with
                // that number are skipped.
                if (byNumber.containsKey(number)) continue;
                ContactPersonInfo person = new ContactPersonInfo();
                // The column indexes follow the projection order: 0 is the contact id, 1 the
                // display name and 2 the number.
                person.setId(cursor.getString(0));
                person.setName(cursor.getString(1));
                person.setPhone(number);
                person.setType(4);
                byNumber.put(number, person);
            }
        } finally {
            // The cursor is closed in finally, so it is released even if reading a row throws.
            cursor.close();
        }
        result.addAll(byNumber.values());
        return result;
    }
}
