/*
 * Forwards clicks on the footer panel to the fragment's onFooterClick, the same handler
 * BottomClickListener calls.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

class FooterClickListener implements View.OnClickListener {
    final TopicDetailFragment.FooterPanel owner;

    FooterClickListener(TopicDetailFragment.FooterPanel panel) {
        this.owner = panel;
    }

    @Override
    public void onClick(View view) {
        this.owner.fragment.onFooterClick();
    }
}
