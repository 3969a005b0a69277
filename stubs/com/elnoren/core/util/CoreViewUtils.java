// Stand-in for the maker's core library (com.elnoren.core.util): view look-up helpers.
package com.elnoren.core.util;

import android.app.Activity;
import android.view.View;

public class CoreViewUtils {

    /** The view with the id inside parent (or null), typed as the caller assigns it. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View parent, int id) {
        return parent == null ? null : (T) parent.findViewById(id);
    }

    /** The view with the id in the activity's window (or null), typed as the caller assigns it. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(Activity activity, int id) {
        return activity == null ? null : (T) activity.findViewById(id);
    }
}
