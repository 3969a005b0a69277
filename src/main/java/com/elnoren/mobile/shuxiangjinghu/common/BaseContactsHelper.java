package com.elnoren.mobile.shuxiangjinghu.common;

import android.content.Context;

/** Base of the helpers that load contacts and their data: keeps the context they work in. */
public class BaseContactsHelper {

    protected Context context;

    public BaseContactsHelper(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
