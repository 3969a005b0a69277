/*
 * Redraws the sub-data fragment's list when the resource change notifier fires, but only while the
 * fragment is attached and its adapter exists.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import com.elnoren.mobile.shuxiangjinghu.resource.ResourceChangeNotifier;

/**
 * 通知资源列表更新
 * 
 */
class AdapterRefreshListener implements ResourceChangeNotifier.ChangeListener {
    final MyAndFriendsSubDataFragment fragment;
    AdapterRefreshListener(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged() {
        if (fragment.isAdded() && fragment.listAdapter != null) {
            fragment.listAdapter.notifyDataSetChanged();
        }
    }  
}
