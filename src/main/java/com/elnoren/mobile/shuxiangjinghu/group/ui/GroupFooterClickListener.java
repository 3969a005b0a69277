/*
 * Scrolls the fragment's list back to the top when the view this is attached to is clicked.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

class GroupFooterClickListener implements View.OnClickListener {
    final TopicListFragment2 fragment;

    GroupFooterClickListener(TopicListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.listView.scrollToTop();
    }
}
