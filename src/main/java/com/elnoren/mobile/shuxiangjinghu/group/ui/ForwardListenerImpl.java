/*
 * Links ForwardTask's callbacks to ForwardToGroupEditorActivity's loading view and result.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.app.Activity;

/**
 * The forward editor shows its loading view while forwarding and closes once done.
 */
class ForwardListenerImpl implements ForwardTask.ForwardCallback {
    final ForwardToGroupEditorActivity activity;

    ForwardListenerImpl(ForwardToGroupEditorActivity activity) {
        this.activity = activity;
    }

    /**
     * Because this overrides the first name of each pair, the showLoading, hideLoading and
     * onFinished defaults are not reached from ForwardTask.
     */
    @Override
    public void onForwardStart() {
        activity.loadingView.setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public void onForwardEnd() {
        activity.loadingView.setVisibility(android.view.View.GONE);
    }

    @Override
    public void onForwardSuccess() {
        // RESULT_OK is set before finishing so the caller receives it.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
