package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

/**
 * Forwards a toolbar button click to the activity.
 */
class ToolbarButtonClickListener implements View.OnClickListener {

    final GroupResourceActivity activity;

    ToolbarButtonClickListener(GroupResourceActivity activity) {
        this.activity = activity;
    }

    /**
     * The clicked view is ignored; every button using this listener triggers the same activity
     * handler.
     */
    @Override
    public void onClick(View v) {
        activity.onClick(v);
    }
}
