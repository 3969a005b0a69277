/*
 * Click handler that reaches the fragment through a GroupDetailTopicHelper and scrolls its list
 * back to the top.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

class GroupPanelClickListener implements View.OnClickListener {
    final TopicListFragment2.GroupDetailTopicHelper helper;

    GroupPanelClickListener(TopicListFragment2.GroupDetailTopicHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        this.helper.fragment.listView.scrollToTop();
    }
}
