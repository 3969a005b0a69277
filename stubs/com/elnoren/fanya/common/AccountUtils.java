// Stand-in for the maker's course platform (com.elnoren.fanya.common): account look-ups for the app.
package com.elnoren.fanya.common;

import android.content.Context;

public class AccountUtils {

    /** The puid of the course platform's stored user, or null when none is stored. */
    public static String getPuid(Context context) {
        return FanyaUserHelper.getPuid(context);
    }
}
