/*
 * Back-to-top click handler: setSelection(0) jumps the list to its first row without animation,
 * and then the button is hidden.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.view.View;

class ScrollTopClickListener implements View.OnClickListener {
    final DynamicListFragment fragment;

    ScrollTopClickListener(DynamicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.listView.setSelection(0);
        // The back-to-top button disappears after the jump.
        this.fragment.backTopView.setVisibility(View.GONE);
    }
}
