/*
 * Runs each check on its own new thread: it fetches the resource's info by key and cataid and
 * decides whether the resource still exists. The answer is then posted to the callback on the main
 * looper.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.os.Handler;
import android.os.Looper;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.fanzhou.util.HttpUtils;

import org.json.JSONObject;

/**
 * Asks the server whether a resource still exists (its info answers with result 1) and tells the
 * callback on the main thread.
 */
public class ResourceChecker {

    public interface ResultCallback {
        void onResult(boolean result);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void check(final Resource resource, final ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean exists = false;
                try {
                    String response = HttpUtils.getString(ApiUrls.getResourceInfoUrl(resource.getKey(), resource.getCataid()));
                    // A null response counts as existing. A JSON answer counts as existing only
                    // when "result" is 1; optInt gives 0 when the key is missing.
                    exists = response == null || new JSONObject(response).optInt("result") == 1;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, such as a network error or a bad JSON answer, is also reported
                    // as existing. So false comes only from a parsed answer whose result is not 1.
                    exists = true;
                }
                final boolean result = exists;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The callback may be null; the request is still made.
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
            }
        }).start();
    }
}
