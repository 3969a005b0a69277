/*
 * Pairs an Android Context with a string payload, both set only in the constructor and exposed
 * through getters.
 */
package com.elnoren.mobile.shuxiangjinghu.editor.model;

import android.content.Context;

public class JsCallParams {
    private Context context;
    private String payload;

    public JsCallParams(Context context, String payload) {
        this.context = context;
        this.payload = payload;
    }

    public Context getContext() {
        return context;
    }

    public String getPayload() {
        return payload;
    }
}
