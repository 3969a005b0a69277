package com.elnoren.mobile.shuxiangjinghu.group.module;

import android.view.View;

/**
 * Reload button handler that calls loadGroupFragment.
 */
class ReloadClickListener implements View.OnClickListener {

    final GroupDynamicFragment fragment;

    ReloadClickListener(GroupDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadGroupFragment();
    }
}
