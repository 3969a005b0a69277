/*
 * Connects the reply list footer's load-more request to the notice detail fragment, which handles
 * it in loadReplies.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import com.elnoren.mobile.shuxiangjinghu.group.ui.ReplyListFooter;

class RefreshCallback implements ReplyListFooter.ReplyFooterListener {
    final NoticeDetailFragment outer;

    RefreshCallback(NoticeDetailFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onLoadMore() {
        outer.loadReplies();
    }
}
