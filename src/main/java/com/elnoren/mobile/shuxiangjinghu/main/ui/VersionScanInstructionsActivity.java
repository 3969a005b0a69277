/*
 * Swipe-mode activity that shows a static instructions page. Its title is the
 * something_xuexitong_users string, and its left button closes it.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.ui.SwipeModeActivity;

/**
 * 学习通用户的说明页面
 *
 */
public class VersionScanInstructionsActivity extends SwipeModeActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the findViewById calls below, which find nothing until the layout is
        // set.
        setContentView(R.layout.activity_version_scan_instructions);
        ((TextView) findViewById(R.id.tvTitle)).setText(getString(R.string.something_xuexitong_users));

        findViewById(R.id.btnLeft).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the page as the back key would.
                finish();
            }
        });
    }

}
