/*
 * Pull-to-refresh handler that restarts the fragment's dynamic list from scratch.
 */
package com.elnoren.mobile.shuxiangjinghu.group.module;

import com.elnoren.mobile.shuxiangjinghu.group.DynamicDataInfo;
import com.fanzhou.widget.PullToRefreshListView;

import java.util.ArrayList;

class RefreshListener implements PullToRefreshListView.OnRefreshListener {

    final GroupDynamicFragment fragment;

    RefreshListener(GroupDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // The state is reset first (a fresh list, page 1 and nothing counted as loaded), so that
        // loadDynamicList runs from that starting point.
        fragment.dynamicList = new ArrayList<DynamicDataInfo>();
        fragment.nextPage = 1;
        fragment.loadedCount = 0;
        fragment.loadDynamicList();
    }
}
