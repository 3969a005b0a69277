/*
 * Starts a background fetch for each load call and reports each successful page to one listener.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.os.Handler;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;

public class RemoteLoader {
    Handler handler;
    ResultListener listener;

    public RemoteLoader() {
        // The handler binds to the Looper of the thread that builds the loader, and that thread
        // must have one.
        handler = new Handler();
    }

    public void load(String groupId, int page) {
        String url = ApiUrls.buildRequestUrl(groupId, page);
        new Thread(new FetchTask(this, url, page)).start();
    }

    public void setResultListener(ResultListener listener) {
        this.listener = listener;
    }

    public interface ResultListener {
        void onResult(int page);
    }

}
