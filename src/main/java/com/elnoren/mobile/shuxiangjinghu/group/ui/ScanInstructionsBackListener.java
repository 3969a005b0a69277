/*
 * Treats a click on its view as a back press on GroupScanInstructionsActivity, so the activity's
 * usual back handling runs.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

/**
 * Handles back navigation from the scan instructions screen.
 */
class ScanInstructionsBackListener implements View.OnClickListener {

    final GroupScanInstructionsActivity activity;

    ScanInstructionsBackListener(GroupScanInstructionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
