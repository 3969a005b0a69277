/*
 * Forwards clicks on the action panel's view to the owning fragment's onActionClick, reaching the
 * fragment through the panel's reference.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final TopicDetailFragment.ActionPanel owner;

    ActionClickListener(TopicDetailFragment.ActionPanel panel) {
        this.owner = panel;
    }

    @Override
    public void onClick(View view) {
        this.owner.fragment.onActionClick();
    }
}
