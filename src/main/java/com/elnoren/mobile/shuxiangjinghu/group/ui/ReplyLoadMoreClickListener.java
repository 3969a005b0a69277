/*
 * Starts a reply footer load on tap only when a listener is set, no load is in progress and
 * load-more is enabled.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

class ReplyLoadMoreClickListener implements View.OnClickListener {
    final ReplyListFooter footer;

    ReplyLoadMoreClickListener(ReplyListFooter footer) {
        this.footer = footer;
    }

    @Override
    public void onClick(View v) {
        if (footer.listener != null && footer.state != ReplyListFooter.STATE_LOADING && footer.isLoadMoreEnabled()) {
            footer.startLoading();
        }
    }
}
