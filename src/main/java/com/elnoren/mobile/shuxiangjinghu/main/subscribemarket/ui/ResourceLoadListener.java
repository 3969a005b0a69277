package com.elnoren.mobile.shuxiangjinghu.main.subscribemarket.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.IResourceInfo;
import com.elnoren.mobile.shuxiangjinghu.rss.ChannelPage;
import com.elnoren.mobile.shuxiangjinghu.rss.RssChannelInfo;
import com.fanzhou.task.TaskCallback;

/**
 * Each loaded resource is added to the content center list as it arrives (a channel with its
 * logo); at the end of a page the next page may load on scroll while fewer items are shown than
 * the server has.
 */
class ResourceLoadListener implements TaskCallback {
    final RssContentCenterResourceActivity activity;

    ResourceLoadListener(RssContentCenterResourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        if (activity.page <= 1) {
            activity.loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onUpdateProgress(Object progress) {
        if (progress instanceof RssChannelInfo) {
            activity.downloadLogo(progress);
        } else {
            activity.adapter.add((IResourceInfo) progress);
        }
    }

    @Override
    public void onPostExecute(Object result) {
        activity.loadingView.setVisibility(View.GONE);
        activity.footerLoadingView.setVisibility(View.GONE);
        if (result instanceof ChannelPage) {
            ChannelPage page = (ChannelPage) result;
            if (page.getPageSize() > 0 && activity.adapter.getCount() < page.getTotalCount()) {
                activity.page++;
                activity.loading = true;
            }
        }
    }
}
