/*
 * Starts loading the next page when the load-more row is tapped, but only while the footer has a
 * listener and still reports that more topics exist.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

class TopicListFooterClickListener implements View.OnClickListener {
    final TopicListFooterView footer;

    TopicListFooterClickListener(TopicListFooterView footer) {
        this.footer = footer;
    }

    @Override
    public void onClick(View v) {
        if (footer.listener != null && footer.isHasMore()) {
            footer.showLoading();
        }
    }
}
