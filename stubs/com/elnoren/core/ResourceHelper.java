// Stand-in for the maker's core library (com.elnoren.core): looks up app resources by name.
package com.elnoren.core;

import android.content.Context;

public class ResourceHelper {

    /** The id of the drawable with that name in the app, or 0 when there is none. */
    public static int getDrawableId(Context context, String name) {
        if (context == null || name == null || name.length() == 0) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
