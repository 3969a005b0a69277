/*
 * Forwards clicks on the fragment's back button to goBack on the bookmark list fragment it holds.
 */
package com.elnoren.mobile.shuxiangjinghu.bookmark;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final BookmarkListFragment outer;

    BackClickListener(BookmarkListFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        outer.goBack();
    }
}
