/*
 * Long-click handler that calls onVersionLongClick on the held activity and returns true to
 * consume the press.
 */
package com.elnoren.mobile.shuxiangjinghu.settings;

import android.view.View;

class VersionLongClickListener implements View.OnLongClickListener {
    final VersionUpgradActivity activity;

    VersionLongClickListener(VersionUpgradActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        this.activity.onVersionLongClick();
        return true;
    }
}
