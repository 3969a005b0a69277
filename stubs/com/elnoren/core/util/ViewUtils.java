// Stand-in for the maker's core library (com.elnoren.core.util): view look-up helpers.
package com.elnoren.core.util;

import android.view.View;

public class ViewUtils {

    /** The view with the id inside parent (or null), typed as the caller assigns it. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View parent, int id) {
        return parent == null ? null : (T) parent.findViewById(id);
    }
}
