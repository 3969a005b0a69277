/*
 * Runs on a worker thread started by RemoteLoader.load, fetches the request URL, and hands the
 * page number back through NotifyResultTask on the loader's handler.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import org.json.JSONObject;

import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.StringUtils;

    // Requests the URL in the background and, when the server answers result == 1,
    // notifies the owner's listener on the handler's thread.
    class FetchTask implements Runnable {
        final RemoteLoader owner;
        final String url;
        final int page;

        FetchTask(RemoteLoader owner, String url, int page) {
            this.owner = owner;
            this.url = url;
            this.page = page;
        }

        @Override
        public void run() {
            try {
                String result = HttpUtils.getString(url);
                if (!StringUtils.isEmpty(result)) {
                    JSONObject json = new JSONObject(result);
                    // optInt returns 0 when result is missing or not numeric, so such replies send
                    // no notification.
                    int code = json.optInt("result");
                    if (code == 1) {
                        // Both are checked now, so a listener set later misses this page.
                        if (owner.listener != null && owner.handler != null) {
                            owner.handler.post(new NotifyResultTask(this));
                        }
                    }
                }
            } catch (Exception exc) {
                // Network and JSON parse failures are only printed, and the listener hears
                // nothing.
                exc.printStackTrace();
            }
        }
    }
