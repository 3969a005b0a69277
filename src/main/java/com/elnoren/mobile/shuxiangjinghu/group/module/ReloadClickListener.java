/*
 * Each tap goes straight to the fragment's openGroupList; the loaded dynamic list is not touched.
 */
package com.elnoren.mobile.shuxiangjinghu.group.module;

import android.view.View;

/**
 * The "我的小组" entry: opens the group list.
 */
class ReloadClickListener implements View.OnClickListener {

    final GroupDynamicFragment fragment;

    ReloadClickListener(GroupDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openGroupList();
    }
}
