/*
 * Passes each view click unchanged to GroupResourceActivity.onClick; this listener adds no logic
 * of its own.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

/**
 * Forwards view clicks to the group resource activity.
 */
class GroupResourceClickListener implements View.OnClickListener {

    final GroupResourceActivity activity;

    GroupResourceClickListener(GroupResourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onClick(view);
    }
}
