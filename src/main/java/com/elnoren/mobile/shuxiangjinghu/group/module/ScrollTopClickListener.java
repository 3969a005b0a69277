/*
 * Back-to-top handler: it jumps the list to position 0 without animation and hides the fragment's
 * backTopView.
 */
package com.elnoren.mobile.shuxiangjinghu.group.module;

import android.view.View;

class ScrollTopClickListener implements View.OnClickListener {

    final GroupDynamicFragment fragment;

    ScrollTopClickListener(GroupDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listView.setSelection(0);
        fragment.backTopView.setVisibility(View.GONE);
    }
}
