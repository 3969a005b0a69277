/*
 * Redraws the shelf fragment's list by notifying its adapter each time the resource opener reports
 * that resources changed.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import com.elnoren.mobile.shuxiangjinghu.resource.ResourceOpener;

class FolderReloadListener implements ResourceOpener.ChangeListener {
    final FolderShelfFragment fragment;

    FolderReloadListener(FolderShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResourceChanged() {
        fragment.adapter.notifyDataSetChanged();
    }
}
