/*
 * Records the info header's height on its first global layout, then unregisters itself so later
 * layouts leave the stored value unchanged.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.ViewTreeObserver;

class GroupInfoHeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final GroupInfoHeaderView header;

    GroupInfoHeaderLayoutListener(GroupInfoHeaderView header) {
        this.header = header;
    }

    @Override
    public void onGlobalLayout() {
        header.headerHeight = header.getHeight();

        header.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
