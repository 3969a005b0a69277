/*
 * Asks ClazzMemberFragment for the next page of members when the list reaches its end. The offset
 * comes from the members already loaded.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import com.fanzhou.widget.PullToRefreshAndLoadListView;

class LoadMoreListener implements PullToRefreshAndLoadListView.LoadNextPageListener {
    final  ClazzMemberFragment fragment;

    LoadMoreListener(ClazzMemberFragment aFragment) {
        fragment = aFragment;
    }

    @Override
    public void onLoadNextPage() {
        fragment.loadMembers();
    }
}
