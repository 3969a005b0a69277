package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

/**
 * Forwards reply panel taps to the fragment's onReplyClick handler.
 */
class ReplyPanelClickListener implements View.OnClickListener {
    final TopicBodyFragment.ReplyPanel owner;

    ReplyPanelClickListener(TopicBodyFragment.ReplyPanel panel) {
        this.owner = panel;
    }

    @Override
    public void onClick(View view) {
        this.owner.fragment.onReplyClick();
    }
}
