/*
 * Refreshes the shelf fragment's adapter when the folder tree reports a change, but only while the
 * fragment is attached and its adapter exists, so early or late callbacks do nothing.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import com.elnoren.mobile.shuxiangjinghu.resource.FolderTreeManager;

class FolderChangeListener implements FolderTreeManager.ChangeListener {
    final FolderShelfFragment fragment;

    FolderChangeListener(FolderShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged() {
        if (fragment.isAdded() && fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
