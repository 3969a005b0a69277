/*
 * Forwards clicks on the bottom panel to the fragment's onFooterClick, the same handler
 * FooterClickListener calls, so both clicks behave identically.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

class BottomClickListener implements View.OnClickListener {
    final TopicDetailFragment.BottomPanel owner;

    BottomClickListener(TopicDetailFragment.BottomPanel panel) {
        this.owner = panel;
    }

    @Override
    public void onClick(View view) {
        this.owner.fragment.onFooterClick();
    }
}
