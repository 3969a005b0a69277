// Stand-in for the maker's utility library (com.fanzhou.util): holds a context and tells whether it can still be used.
package com.fanzhou.util;

import android.content.Context;

public class ContextHelper {

    protected final Context context;

    public ContextHelper(Context context) {
        this.context = context;
    }

    public boolean isAvailable() {
        return !ErrorUtils.isContextInvalid(context);
    }
}
