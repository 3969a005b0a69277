/*
 * Handles a click by creating a new bookmark list fragment and asking the shelf fragment's host to
 * show it; the clicked view is not used.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.bookmark.BookmarkListFragment;

class BookmarkClickListener implements View.OnClickListener {
    final FolderShelfFragment fragment;

    BookmarkClickListener(FolderShelfFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        BookmarkListFragment bookmarks = BookmarkListFragment.newInstance();
        fragment.fragmentHost.showFragment(bookmarks);
    }
}
