// Stand-in for the maker's bookstore module (com.fanzhou.bookstore): sets or clears the bookstore's user and session.
package com.fanzhou.bookstore.util;

import android.content.Context;

public class BookstoreUtils {
    public static void setInfo(Context context, String user, String session) {
        BookstoreSettings.save(context, user, session);
    }

    public static void resetSession(Context context, String user, String session) {
        BookstoreSettings.save(context, user, session);
    }
}
