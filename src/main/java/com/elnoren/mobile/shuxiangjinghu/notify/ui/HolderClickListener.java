/*
 * Click handler that asks the notice detail fragment, reached through the reply-position loader
 * callback, to load the reply position again.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.view.View;

class HolderClickListener implements View.OnClickListener {
    final NoticeDetailFragment.ReplyPositionLoaderCallback holder;

    HolderClickListener(NoticeDetailFragment.ReplyPositionLoaderCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        this.holder.outer.loadReplyPosition();
    }
}
