package com.elnoren.mobile.shuxiangjinghu.rss;

import com.elnoren.mobile.shuxiangjinghu.rss.store.RssSiteStore;
import com.fanzhou.task.MyAsyncTask;
import com.fanzhou.task.TaskCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one page of a channel's stored articles from the site store and hands each to the
 * callback as progress. The result is the list loaded.
 */
public class RssLocalLoader extends MyAsyncTask<Void, RssChannelItemInfo, List<RssChannelItemInfo>> {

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

    @Override
    protected List<RssChannelItemInfo> doInBackground(Void... params) {
        List<RssChannelItemInfo> items = siteStore == null
                ? new ArrayList<RssChannelItemInfo>() : siteStore.getItems(pageIndex);
        for (RssChannelItemInfo item : items) {
            if (isCancelled()) {
                break;
            }
            publishProgress(item);
        }
        return items;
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
