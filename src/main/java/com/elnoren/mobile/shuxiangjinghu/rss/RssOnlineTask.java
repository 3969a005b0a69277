package com.elnoren.mobile.shuxiangjinghu.rss;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.rss.store.RssSiteStore;
import com.fanzhou.task.MyAsyncTask;
import com.fanzhou.task.TaskCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one page of an RSS channel's articles from the server (params: url, channel name),
 * stores them in the site store (page 1 replaces what was stored, keeping read marks) and hands
 * each article to the callback as progress. The result is the list loaded, empty on failure.
 */
public class RssOnlineTask extends MyAsyncTask<String, RssChannelItemInfo, List<RssChannelItemInfo>> {

    protected final Context context;
    protected TaskCallback callback;
    protected RssSiteStore siteStore;
    protected int pageIndex = 1;
    protected String channelName;

    public RssOnlineTask(Context context) {
        this.context = context;
    }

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

    public String getChannelName() {
        return channelName;
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    @Override
    protected List<RssChannelItemInfo> doInBackground(String... params) {
        List<RssChannelItemInfo> items = new ArrayList<RssChannelItemInfo>();
        channelName = params.length > 1 ? params[1] : null;
        RssParser.parseItemList(params[0], items);
        if (siteStore != null && !items.isEmpty()) {
            if (pageIndex <= 1) {
                siteStore.replaceAll(items);
            } else {
                for (RssChannelItemInfo item : items) {
                    siteStore.save(item);
                }
            }
        }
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
