/*
 * Redraws the fragment's list by notifying its list adapter whenever the resource opener reports
 * that data changed.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import com.elnoren.mobile.shuxiangjinghu.resource.ResourceOpener;

class FragmentNotifyListener implements ResourceOpener.ChangeListener {
    final MyAndFriendsSubDataFragment fragment;

    FragmentNotifyListener(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataChanged() {
        fragment.listAdapter.notifyDataSetChanged();
    }
}
