package com.elnoren.mobile.shuxiangjinghu.rss;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one page of a channel's stored articles from the site store and hands each to the
 * callback as progress. The result is the list loaded.
 */
public class RssLocalLoader extends RssPageTask<Void> {

    @Override
    protected List<RssChannelItemInfo> doInBackground(Void... params) {
        List<RssChannelItemInfo> items = siteStore == null
                ? new ArrayList<RssChannelItemInfo>() : siteStore.getItems(pageIndex);
        publishItems(items);
        return items;
    }
}
