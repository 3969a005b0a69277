/*
 * Answers the ReplyListFooter's load-more request by calling loadAtMeList on the AtMeActivity.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

class AtMeRetryCallback implements ReplyListFooter.ReplyFooterListener {

    final AtMeActivity activity;

    AtMeRetryCallback(AtMeActivity atMeActivity) {
        activity = atMeActivity;
    }

    @Override
    public void onLoadMore() {
        activity.loadAtMeList();
    }
}
