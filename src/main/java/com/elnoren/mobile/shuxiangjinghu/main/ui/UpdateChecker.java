package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;

import com.elnoren.document.Global;
import com.elnoren.util.StoragePaths;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks the server for a newer version of the app (UpdateCheckThread, then VersionUpdateHandler on
 * the main thread) and offers the download. The answer is JSON:
 * {"result":1,"data":{"versionCode":..,"versionName":..,"updateInfo":..,"downloadUrl":..,"forceUpdate":0|1}}.
 */
public class UpdateChecker {

    /**
     * Told when a check starts and how it ended. Listeners implement either name of each call; the
     * first hands on to the second.
     */
    public interface UpdateCheckListener {
        default void onCheckStart() {
            onCheckStarted();
        }

        default void onCheckStarted() {
        }

        default void onCheckFinished(boolean hasUpdate, String versionName) {
            onCheckResult(hasUpdate, versionName);
        }

        default void onCheckResult(boolean hasUpdate, String versionName) {
        }
    }

    private static String lastResponse;

    final Activity activity;
    final Handler handler = new VersionUpdateHandler(this);
    volatile boolean cancelled;
    UpdateCheckListener listener;
    /** Whether the last check found a newer version. */
    boolean version;
    Dialog dialog;

    public UpdateChecker(Activity activity) {
        this.activity = activity;
    }

    public void setListener(UpdateCheckListener listener) {
        this.listener = listener;
    }

    /** Starts a check in the background. */
    public void check() {
        cancelled = false;
        new UpdateCheckThread(this).start();
    }

    /** The result of a running check is no longer reported. */
    public void cancel() {
        cancelled = true;
    }

    /** Asks the server (blocking) and keeps what it answered in Global. */
    static void checkVersion(String url) {
        String response = HttpUtils.getContent(url);
        lastResponse = response;
        JSONObject data = dataOf(response);
        if (data != null) {
            Global.verName = data.optString("versionName");
            Global.updateInfo = data.optString("updateInfo");
            Global.downloadUrl = data.optString("downloadUrl");
            Global.isForcedUpdate = data.optInt("forceUpdate") == 1;
        }
    }

    private static JSONObject dataOf(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response);
            return json.optInt("result") == 1 ? json.optJSONObject("data") : null;
        } catch (JSONException e) {
            return null;
        }
    }

    String loadSource() {
        return lastResponse;
    }

    /** Whether the answer names a version newer than this build. */
    boolean parseVersion(String response) {
        JSONObject data = dataOf(response);
        return data != null && data.optInt("versionCode") > StoragePaths.versionCode
                && !TextUtils.isEmpty(data.optString("downloadUrl"));
    }

    /** Offers the newer version, or says that this one is the newest. */
    public void showUpdateResult() {
        if (!version) {
            ToastUtils.showText(activity, "当前已是最新版本");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + Global.verName)
                .setMessage(Global.updateInfo)
                .setPositiveButton("立即更新", new UpdateDialogClickListener(this))
                .setCancelable(!Global.isForcedUpdate);
        if (!Global.isForcedUpdate) {
            builder.setNegativeButton("以后再说", null);
        }
        dialog = builder.show();
    }
}
