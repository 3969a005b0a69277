package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

/**
 * Forwards footer panel taps to the fragment's onFooterClick handler.
 */
class FooterClickListener implements View.OnClickListener {
    final TopicBodyFragment.FooterPanel owner;

    FooterClickListener(TopicBodyFragment.FooterPanel panel) {
        this.owner = panel;
    }

    @Override
    public void onClick(View view) {
        this.owner.fragment.onFooterClick();
    }
}
