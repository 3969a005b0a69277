/*
 * Starts a footer load on click only when a listener is set and load-more is enabled; the listener
 * check keeps startLoading from calling a null listener.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {
    final TopicListFooter footer;

    LoadMoreClickListener(TopicListFooter footer) {
        this.footer = footer;
    }

    @Override
    public void onClick(View v) {
        if (footer.listener != null && footer.isLoadMoreEnabled()) {
            footer.startLoading();
        }
    }
}
