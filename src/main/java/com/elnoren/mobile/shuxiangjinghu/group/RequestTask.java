package com.elnoren.mobile.shuxiangjinghu.group;

import android.content.Context;

/**
 * A GET request whose answer reaches the callback as a TData (see {@link PraiseTask}).
 */
public class RequestTask extends PraiseTask {

    public RequestTask(Context context) {
        super(context);
    }

    public void request(String... urls) {
        execute(urls);
    }
}
