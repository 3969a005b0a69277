/*
 * Handles the open and delete actions raised by the bookmark adapter and routes each one to the
 * list fragment it holds.
 */
package com.elnoren.mobile.shuxiangjinghu.bookmark;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceParser;
import com.fanzhou.util.StringUtils;

import org.json.JSONObject;

class BookmarkActionListener implements BookmarkAdapter.OnBookmarkActionListener {

    final BookmarkListFragment outer;

    BookmarkActionListener(BookmarkListFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onOpen(Bookmark bookmark) {
        // Types 3 and 4 are the locally stored kinds. They open through their special link, and
        // openBookmark does nothing when that link is empty.
        if (bookmark.getType() == 3
                || bookmark.getType() == 4) {
            outer.openBookmark(bookmark, true);
        } else {
            String json = bookmark.getJsonInfo();
            // Other bookmarks open only when their JSON info parses into a resource. Blank JSON, a
            // null resource or a parse failure makes the tap do nothing.
            if (StringUtils.isBlank(json)) {
                return;
            }
            try {
                JSONObject object = new JSONObject(json);
                //解析json
                Resource resource = ResourceParser.parse(object);
                if (resource != null) {
                    outer.resourceOpener.open(resource);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDelete(Bookmark bookmark) {
        outer.showDeleteDialog(bookmark);
    }
}
