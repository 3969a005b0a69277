/*
 * Version screen built in code: the current version from StoragePaths.versionCode, a text view for
 * the newest version, a check button and a hidden loading row. One UpdateChecker is created in
 * onCreate with a VersionCheckCallback as listener and started at once; the button calls check
 * again on that same instance, and onDestroy cancels it. A long press on the version text goes
 * through VersionLongClickListener to onVersionLongClick, which toasts the package name and
 * version code.
 */
package com.elnoren.mobile.shuxiangjinghu.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.main.ui.UpdateChecker;
import com.elnoren.util.StoragePaths;
import com.fanzhou.util.ToastUtils;

/**
 * 版本更新: shows the newest version (checked once on opening) and checks again on 检查新版本,
 * offering the update when there is one.
 */
public class VersionUpgradActivity extends Activity {

    /**
     * Starts true; nothing in this class changes it.
     */
    boolean firstCheck = true;
    View loadingView;
    TextView versionText;
    UpdateChecker updateChecker;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when started from a non-activity context, such as the
     * application or a service, where startActivity requires a new task.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, VersionUpgradActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText("版本更新");
        title.setTextSize(18);
        root.addView(title);
        TextView current = new TextView(this);
        current.setText("当前版本：" + StoragePaths.versionCode);
        current.setPadding(0, pad, 0, 0);
        root.addView(current);
        versionText = new TextView(this);
        versionText.setPadding(0, pad / 2, 0, pad);
        versionText.setOnLongClickListener(new VersionLongClickListener(this));
        root.addView(versionText);
        Button check = new Button(this);
        check.setText("检查新版本");
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the checker from onCreate; a click can only come after onCreate has
                // returned, when updateChecker is already set.
                updateChecker.check();
            }
        });
        root.addView(check);
        LinearLayout loading = new LinearLayout(this);
        loading.setGravity(Gravity.CENTER);
        loading.addView(new ProgressBar(this));
        TextView loadingText = new TextView(this);
        // The loading label gets the resource id tvLoading so it can be looked up by id in this
        // layout.
        loadingText.setId(R.id.tvLoading);
        loading.addView(loadingText);
        loading.setVisibility(View.GONE);
        loadingView = loading;
        root.addView(loading);
        setContentView(root);
        updateChecker = new UpdateChecker(this);
        // The listener is set before the first check so that check's result is delivered.
        updateChecker.setListener(new VersionCheckCallback(this));
        updateChecker.check();
    }

    /** A long press on the version shows the build. */
    void onVersionLongClick() {
        ToastUtils.showText(this, StoragePaths.PACKAGE_NAME + " " + StoragePaths.versionCode);
    }

    @Override
    protected void onDestroy() {
        // Cancels any check still running before the activity goes away.
        updateChecker.cancel();
        super.onDestroy();
    }
}
