/*
 * Panel counterpart of GroupMenuListener. Attention shows a new AttentionTrendFragment when the
 * fragment has an attention fragment, and the update click opens my topics.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.attention.feed.AttentionTrendFragment;
import com.elnoren.mobile.shuxiangjinghu.group.widget.GroupPanelMenu;

class GroupPanelListener implements GroupPanelMenu.AttentionListener {
    final GroupListFragment3 fragment;

    GroupPanelListener(GroupListFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAttentionClick() {
        // A null attentionFragment makes this click a no-op.
        if (fragment.attentionFragment != null) {
            AttentionTrendFragment trendFragment = AttentionTrendFragment.newInstance(true);
            fragment.attentionFragment.showFragment(trendFragment);
        }
    }

    @Override
    public void onUpdateClick() {
        fragment.openMyTopics();
    }
}
