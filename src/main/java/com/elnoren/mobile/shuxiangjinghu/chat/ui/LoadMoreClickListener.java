package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.view.View;

/**
 * Footer "more" button listener; each click shows PAGE_SIZE more members through loadMore.
 */
class LoadMoreClickListener implements View.OnClickListener {

    final ChatGroupDetailFragment fragment;

    LoadMoreClickListener(ChatGroupDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadMore();
    }
}
