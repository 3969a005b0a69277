package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.ToastUtils;

import org.json.JSONObject;

/**
 * Runs one group API request off the main thread. The answer is {"result":1,"msg":...} or
 * {"result":0,"errorMsg":...}; the message is shown and the matching callback runs on the main
 * thread unless the activity is finishing.
 */
final class GroupActionRunner {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    interface Callback {
        void onDone(boolean success, JSONObject answer);
    }

    private GroupActionRunner() {
    }

    static void run(final Activity activity, final String url, final String okText, final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject answer = null;
                try {
                    answer = new JSONObject(HttpUtils.getContent(url));
                } catch (Exception e) {
                    answer = null;
                }
                final JSONObject result = answer;
                final boolean ok = result != null && result.optInt("result") == 1;
                String msg = result == null ? "网络异常" : result.optString(ok ? "msg" : "errorMsg", "");
                final String text = msg != null && msg.length() > 0 ? msg : (ok ? okText : "操作失败");
                HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        if (activity.isFinishing()) {
                            return;
                        }
                        if (text != null) {
                            ToastUtils.show(activity, text);
                        }
                        if (callback != null) {
                            callback.onDone(ok, result);
                        }
                    }
                });
            }
        }).start();
    }

    /** Copies a file (the new group's logo into the image cache); false when it fails. */
    static boolean copyFile(java.io.File from, java.io.File to) {
        try {
            if (to.getParentFile() != null) {
                to.getParentFile().mkdirs();
            }
            java.nio.file.Files.copy(from.toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
