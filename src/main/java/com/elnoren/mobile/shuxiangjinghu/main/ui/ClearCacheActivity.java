/*
 * Builds the clear-cache screen, binds ClearCacheService and, after the user confirms in a dialog,
 * asks the service binder to clear what is checked. The views, confirmDialog and clearCacheBinder
 * are package-visible and shared with the helper listeners and connection created with this
 * activity; the size texts and loading view are not filled by this class itself. The clear button
 * follows the three check boxes through refreshViews.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.settings.ClearCacheService;

/**
 * Shows the sizes of the image and voice caches and clears the checked ones (and, when checked,
 * the temporary files) through ClearCacheService after a confirmation.
 */
public class ClearCacheActivity extends Activity {

    Activity hostActivity;
    TextView imageSizeText;
    TextView voiceSizeText;
    CheckBox imageCheck;
    CheckBox voiceCheck;
    CheckBox tempCheck;
    View loadingView;
    Dialog confirmDialog;
    private Button clearButton;
    /**
     * Assigned outside this class; while it is null startClearCache does nothing, so a
     * confirmation before it is set clears nothing.
     */
    ClearCacheService.ClearCacheBinder clearCacheBinder;
    final ClearCacheService.ClearCacheListener clearCacheListener = new ClearCacheCallback(this);
    private final ClearCacheServiceConnection connection = new ClearCacheServiceConnection(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = this;
        setContentView(R.layout.clear_cache);
        imageSizeText = (TextView) findViewById(R.id.tvImageSize);
        voiceSizeText = (TextView) findViewById(R.id.tvVoiceSize);
        imageCheck = (CheckBox) findViewById(R.id.cbImage);
        voiceCheck = (CheckBox) findViewById(R.id.cbVoice);
        tempCheck = (CheckBox) findViewById(R.id.cbTemp);
        loadingView = findViewById(R.id.viewLoading);
        clearButton = (Button) findViewById(R.id.btnClear);
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // One shared listener for all three boxes; any change re-evaluates whether the button is
        // enabled.
        CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                refreshViews();
            }
        };
        imageCheck.setOnCheckedChangeListener(checkListener);
        voiceCheck.setOnCheckedChangeListener(checkListener);
        tempCheck.setOnCheckedChangeListener(checkListener);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kept in confirmDialog so the helper listeners and other code can reach the open
                // dialog; each click builds a new one.
                confirmDialog = new AlertDialog.Builder(ClearCacheActivity.this)
                        .setMessage("确定清除选中的缓存吗？")
                        .setPositiveButton("确定", new ClearCacheConfirmListener(ClearCacheActivity.this))
                        .setNegativeButton("取消", new ClearCacheCancelListener(ClearCacheActivity.this))
                        .show();
            }
        });
        // Sets the starting button state, since no check event fires for the boxes' initial
        // values.
        refreshViews();
        // BIND_AUTO_CREATE starts the service when needed and keeps it alive for as long as this
        // binding lasts.
        bindService(new Intent(this, ClearCacheService.class), connection, Context.BIND_AUTO_CREATE);
    }

    /** The clear button works only while something is checked. */
    void refreshViews() {
        clearButton.setEnabled(imageCheck.isChecked() || voiceCheck.isChecked() || tempCheck.isChecked());
    }

    void startClearCache() {
        if (clearCacheBinder != null) {
            // Passes the check states at the moment of confirmation, in image, voice, temp order.
            clearCacheBinder.clearCache(imageCheck.isChecked(), voiceCheck.isChecked(), tempCheck.isChecked());
        }
    }

    @Override
    protected void onDestroy() {
        // Unbinds with the same final connection object bound in onCreate, before super.onDestroy.
        unbindService(connection);
        super.onDestroy();
    }
}
