/*
 * Builds the about screen in code, shows the installed version, and starts UpdateInfoThread to
 * fetch update details. loadUpdateInfo fills the shared update fields in Global only when the
 * server reports a higher version code. On message 1, the handler hides the progress bar and calls
 * showUpdateInfo. showUpdateInfo reads those fields back and decides whether to offer the update
 * in a dialog.
 */
package com.elnoren.mobile.shuxiangjinghu.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnoren.document.Global;
import com.elnoren.mobile.shuxiangjinghu.rss.prefs.RssPrefs;
import com.elnoren.util.StoragePaths;
import com.fanzhou.util.HttpUtils;

import org.json.JSONObject;

/**
 * 关于: the app and its version; on opening it asks for the update information (UpdateInfoThread)
 * and offers a newer version unless the user chose not to be reminded of that one.
 */
public class AboutSuperlibActivity extends Activity {

    Dialog updateDialog;
    /**
     * Set in onStop and cleared in onStart. It is volatile, so a write on the main thread is seen
     * by other threads reading it.
     */
    volatile boolean stopped;
    private ProgressBar progressBar;
    private TextView infoText;

    /**
     * Handles messages on the main thread, whichever thread sends them. A what of 0 shows the
     * progress bar, 1 hides it and shows the result, and other codes are ignored.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                progressBar.setVisibility(View.VISIBLE);
            } else if (msg.what == 1) {
                progressBar.setVisibility(View.GONE);
                showUpdateInfo();
            }
        }
    };

    /** Asks the update address and keeps the newest version's name, notes and address in Global. */
    static void loadUpdateInfo(String url) {
        try {
            String response = HttpUtils.getContent(url);
            if (TextUtils.isEmpty(response)) {
                return;
            }
            JSONObject json = new JSONObject(response);
            // The data object is used only when result is 1. With any other result, the Global
            // fields keep what they held.
            JSONObject data = json.optInt("result") == 1 ? json.optJSONObject("data") : null;
            // Only a newer build is recorded. With an installed code of 10, a reply of 12 sets the
            // four fields, while a reply of 10 or 9 leaves them as they were. A missing
            // versionCode reads as 0.
            if (data != null && data.optInt("versionCode") > StoragePaths.versionCode) {
                Global.verName = data.optString("versionName");
                Global.updateInfo = data.optString("updateInfo");
                Global.downloadUrl = data.optString("downloadUrl");
                Global.isForcedUpdate = data.optInt("forceUpdate") == 1;
            }
        } catch (Exception e) {
            // Network and JSON errors are printed and dropped, so the screen then shows no newer
            // version.
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setTextSize(18);
        title.setText("关于书香经湖");
        root.addView(title);
        infoText = new TextView(this);
        infoText.setPadding(0, pad, 0, pad);
        infoText.setText("版本：" + StoragePaths.versionCode);
        root.addView(infoText);
        progressBar = new ProgressBar(this);
        progressBar.setVisibility(View.GONE);
        root.addView(progressBar);
        setContentView(root);
        new UpdateInfoThread(this).start();
    }

    private void showUpdateInfo() {
        // An empty verName means no newer version has been recorded.
        if (TextUtils.isEmpty(Global.verName) || isFinishing()) {
            return;
        }
        infoText.setText("版本：" + StoragePaths.versionCode + "\n最新版本：" + Global.verName);
        // If the version name saved in RssPrefs matches this version, no dialog is shown, unless
        // the update is forced.
        if (Global.verName.equals(RssPrefs.getVersionName(this)) && !Global.isForcedUpdate) {
            return;
        }
        // A forced update cannot be cancelled and offers only the update button. Otherwise, the
        // later and do-not-remind buttons are added below.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("发现新版本 " + Global.verName)
                .setMessage(Global.updateInfo)
                .setPositiveButton("立即更新", new UpdateDialogConfirmListener(this))
                .setCancelable(!Global.isForcedUpdate);
        if (!Global.isForcedUpdate) {
            builder.setNegativeButton("以后再说", new DismissDialogListener(this));
            builder.setNeutralButton("不再提醒", new CopyVersionListener(this));
        }
        updateDialog = builder.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    protected void onStop() {
        stopped = true;
        super.onStop();
    }
}
