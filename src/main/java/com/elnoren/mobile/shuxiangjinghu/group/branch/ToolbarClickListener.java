/*
 * Click handler on the toolbar that calls TopicListFragment.reloadTopTopics. The clicked view
 * itself is not inspected.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.view.View;

class ToolbarClickListener implements View.OnClickListener {
    final TopicListFragment fragment;

    ToolbarClickListener(TopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.reloadTopTopics();
    }
}
