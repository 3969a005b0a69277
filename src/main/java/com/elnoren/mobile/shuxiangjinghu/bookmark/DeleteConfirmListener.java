/*
 * Once the positive button is clicked, runs the fragment's deleteBookmark for the bookmark
 * captured when the confirmation dialog was built.
 */
package com.elnoren.mobile.shuxiangjinghu.bookmark;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final BookmarkListFragment outer;

    final Bookmark bookmark;

    DeleteConfirmListener(BookmarkListFragment outer, Bookmark bookmark) {
        this.outer = outer;
        this.bookmark = bookmark;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        outer.deleteBookmark(bookmark);
    }
}
