/*
 * Click handler for a reload control that restarts loading through TopicListFragment.refresh, just
 * as pull-to-refresh does.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final TopicListFragment fragment;

    ReloadClickListener(TopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.refresh();
    }
}
