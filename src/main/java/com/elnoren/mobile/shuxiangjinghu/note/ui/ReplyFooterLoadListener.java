/*
 * When the list footer asks for more rows, calls ReplyMeFragment.loadReplies, which moves the page
 * forward by one and restarts the reply loader.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import com.elnoren.mobile.shuxiangjinghu.group.ui.TopicListFooter;

class ReplyFooterLoadListener implements TopicListFooter.FooterListener {

    final ReplyMeFragment fragment;

    ReplyFooterLoadListener(ReplyMeFragment fragment_) {
        fragment = fragment_;
    }

    @Override
    public void onLoadMore() {
        fragment.loadReplies();
    }
}
