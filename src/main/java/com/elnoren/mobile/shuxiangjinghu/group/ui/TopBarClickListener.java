/*
 * Forwards clicks on the top bar to the owning fragment's onTopBarClick, reaching the fragment
 * through the panel's reference.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

class TopBarClickListener implements View.OnClickListener {
    final TopicDetailFragment.TopBarPanel owner;

    TopBarClickListener(TopicDetailFragment.TopBarPanel panel) {
        this.owner = panel;
    }

    @Override
    public void onClick(View view) {
        this.owner.fragment.onTopBarClick();
    }
}
