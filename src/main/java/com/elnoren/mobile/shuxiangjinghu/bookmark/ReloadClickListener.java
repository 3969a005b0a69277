/*
 * Retries loading the list, with the loading view shown, when the reload view is tapped.
 */
package com.elnoren.mobile.shuxiangjinghu.bookmark;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

    final BookmarkListFragment outer;

    ReloadClickListener(BookmarkListFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        outer.loadBookmarks(false);
    }
}
