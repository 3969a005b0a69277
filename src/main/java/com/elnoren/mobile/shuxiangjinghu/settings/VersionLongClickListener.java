package com.elnoren.mobile.shuxiangjinghu.settings;

import android.view.View;

class VersionLongClickListener implements View.OnLongClickListener {
    final VersionUpgradActivity activity;

    VersionLongClickListener(VersionUpgradActivity versionupgradactivity) {
        this.activity = versionupgradactivity;
    }

    @Override
    public boolean onLongClick(View view) {
        this.activity.onVersionLongClick();
        return true;
    }
}
