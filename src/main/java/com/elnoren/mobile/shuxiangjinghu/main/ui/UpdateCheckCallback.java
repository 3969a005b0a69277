/*
 * Shows the owner's red update marker when a check reports a new version and hides it with GONE,
 * taking no space, otherwise; the start event does nothing.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.view.View;

/**
 * 版本检查回调
 * 有新版本时显示红点
 */
class UpdateCheckCallback implements UpdateChecker.UpdateCheckListener {

    final PersonalCenterFragment owner;

    UpdateCheckCallback(PersonalCenterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckStarted() {
    }

    @Override
    public void onCheckResult(boolean hasUpdate, String versionInfo) {
        if (hasUpdate) {
            owner.redTagView.setVisibility(View.VISIBLE);
        } else {
            owner.redTagView.setVisibility(View.GONE);
        }
    }
}
