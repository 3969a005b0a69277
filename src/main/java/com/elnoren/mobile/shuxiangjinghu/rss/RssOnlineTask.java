package com.elnoren.mobile.shuxiangjinghu.rss;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one page of an RSS channel's articles from the server (params: url, channel name),
 * stores them in the site store (page 1 replaces what was stored, keeping read marks) and hands
 * each article to the callback as progress. The result is the list loaded, empty on failure.
 */
public class RssOnlineTask extends RssPageTask<String> {

    protected final Context context;
    protected String channelName;

    public RssOnlineTask(Context context) {
        this.context = context;
    }

    public String getChannelName() {
        return channelName;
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
        publishItems(items);
        return items;
    }
}
