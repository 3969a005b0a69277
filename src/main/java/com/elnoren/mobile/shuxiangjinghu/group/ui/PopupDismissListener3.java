/*
 * When the popup closes, hides the anchor view captured at construction with GONE, so it also
 * stops taking layout space.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener3 implements PopupWindow.OnDismissListener {

    final TopicListFragment2 fragment;
    final View anchor;

    PopupDismissListener3(TopicListFragment2 fragment, View anchor) {
        this.fragment = fragment;
        this.anchor = anchor;
    }

    @Override
    public void onDismiss() {
        anchor.setVisibility(View.GONE);
    }
}
