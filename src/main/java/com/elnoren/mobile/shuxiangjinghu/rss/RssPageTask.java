package com.elnoren.mobile.shuxiangjinghu.rss;

import com.elnoren.mobile.shuxiangjinghu.rss.store.RssSiteStore;
import com.fanzhou.task.MyAsyncTask;
import com.fanzhou.task.TaskCallback;

import java.util.List;

/**
 * Loads one page of a channel's articles and hands each to the callback as progress
 * ({@link #publishItems(List)}); the result is the list loaded.
 */
public abstract class RssPageTask<P> extends MyAsyncTask<P, RssChannelItemInfo, List<RssChannelItemInfo>> {

    protected TaskCallback callback;
    protected RssSiteStore siteStore;
    protected int pageIndex = 1;

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    public void setSiteStore(RssSiteStore siteStore) {
        this.siteStore = siteStore;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    /** Hands the items to the callback one by one, until the task is cancelled. */
    protected void publishItems(List<RssChannelItemInfo> items) {
        for (RssChannelItemInfo item : items) {
            if (isCancelled()) {
                break;
            }
            publishProgress(item);
        }
    }

    @Override
    protected void onProgressUpdate(RssChannelItemInfo... values) {
        if (callback != null && !isCancelled()) {
            callback.onUpdateProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(List<RssChannelItemInfo> result) {
        if (callback != null) {
            callback.onPostExecute(result);
        }
    }
}
