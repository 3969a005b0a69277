package com.elnoren.mobile.shuxiangjinghu.rss.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.rss.RssChannelItemInfo;
import com.fanzhou.task.TaskCallback2;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes the articles of one channel page as they load and hands them to the screen when the page
 * is done. An online first page replaces what the list shows; a later page is appended. A page
 * shorter than a full one means there are no more articles.
 */
class ChannelItemsCallback extends TaskCallback2 {

    static final int PAGE_SIZE = 20;

    final RssChannelContentActivity activity;
    private final boolean online;
    private final boolean more;
    private final List<RssChannelItemInfo> pending = new ArrayList<RssChannelItemInfo>();

    ChannelItemsCallback(RssChannelContentActivity activity, boolean online, boolean more) {
        this.activity = activity;
        this.online = online;
        this.more = more;
    }

    @Override
    public void onUpdateProgress(Object progress) {
        if (progress instanceof RssChannelItemInfo) {
            if (online) {
                activity.appendItem(pending, progress);
            } else {
                activity.addItem(pending, progress);
            }
        }
    }

    @Override
    public void onPostExecute(Object result) {
        if (activity.isFinishing()) {
            return;
        }
        int count = pending.size();
        if (count > 0) {
            String date = pending.get(0).getPubDate();
            if (date != null && !more) {
                String day = date.trim().split(" ")[0].replace('-', '.').replace('/', '.');
                activity.showReadDate(day);
            }
        }
        if (online && !more) {
            activity.isOnlineLoading = false;
            if (count > 0) {
                activity.resetList();
            }
            activity.appendItems(pending);
            activity.channelListView.onRefreshComplete();
        } else if (online) {
            activity.appendItems(pending);
        } else {
            activity.updateItems(pending);
            if (!activity.isOnlineLoading) {
                activity.channelListView.onRefreshComplete();
            }
        }
        activity.loadingView.setVisibility(View.GONE);
        activity.waitLayout.setVisibility(View.GONE);
        activity.noMoreArticles = count < PAGE_SIZE;
        activity.loadingMore = activity.noMoreArticles;
    }
}
