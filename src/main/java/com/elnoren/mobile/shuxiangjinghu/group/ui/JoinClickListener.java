package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

/**
 * The title bar's join button joins the group.
 */
class JoinClickListener implements View.OnClickListener {
    final GroupInfoFragment fragment;

    JoinClickListener(GroupInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.joinGroup();
    }
}
