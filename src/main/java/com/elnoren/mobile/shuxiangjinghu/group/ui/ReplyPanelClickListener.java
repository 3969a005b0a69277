/*
 * Forwards clicks on the reply panel to the owning fragment's onReplyClick, reaching the fragment
 * through the panel's reference.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

class ReplyPanelClickListener implements View.OnClickListener {
    final TopicDetailFragment.ReplyPanel owner;

    ReplyPanelClickListener(TopicDetailFragment.ReplyPanel panel) {
        this.owner = panel;
    }

    @Override
    public void onClick(View view) {
        this.owner.fragment.onReplyClick();
    }
}
