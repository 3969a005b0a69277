// Stand-in for the maker's bookstore module (com.fanzhou.bookstore): the bookstore's saved user and session (empty values sign it out).
package com.fanzhou.bookstore.util;

import android.content.Context;
import android.content.SharedPreferences;

public class BookstoreSettings {
    static final String PREFS = "bookstore_settings";
    static final String KEY_USER = "user";
    static final String KEY_SESSION = "session";

    public static void save(Context context, String user, String session) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putString(KEY_USER, user).putString(KEY_SESSION, session).apply();
    }
}
