/*
 * Copies picture-display state changes from TopicManager into the fragment's group, then refreshes
 * picture visibility. Events for other group ids, or events that arrive after the page is gone,
 * are ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.group.branch.TopicManager;
import com.fanzhou.util.StringUtils;

class GroupPicShowListener implements TopicManager.StateListener {
    final TopicListFragment2 fragment;

    GroupPicShowListener(TopicListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(String groupId, int state) {
        // isPageGone is checked first, so fragment.group is never read once the page has gone.
        if (!this.fragment.isPageGone() && StringUtils.equals(groupId, this.fragment.group.getId())) {
            this.fragment.group.setShowPic(state);
            this.fragment.refreshPicVisibility();
        }
    }
}
