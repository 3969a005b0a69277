// Stand-in for the maker's core library (com.elnoren.core): looks up app resources by name.
package com.elnoren.core;

import android.content.Context;

public class ResourceUtils {

    /** The id of the drawable with that name in the app, or 0 when there is none. */
    public static int getDrawableId(Context context, String name) {
        return ResourceHelper.getDrawableId(context, name);
    }
}
