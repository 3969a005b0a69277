package com.elnoren.mobile.shuxiangjinghu.rss.db;

import android.content.Context;

/**
 * The user's subscribed channels under the name this package's callers use; see
 * {@link com.elnoren.mobile.shuxiangjinghu.rss.dao.RssCollectionsManager}.
 */
public class RssCollectionsManager extends com.elnoren.mobile.shuxiangjinghu.rss.dao.RssCollectionsManager {

    private static RssCollectionsManager instance;

    protected RssCollectionsManager(Context context) {
        super(context);
    }

    public static synchronized RssCollectionsManager getInstance(Context context) {
        if (instance == null) {
            instance = new RssCollectionsManager(context.getApplicationContext());
        }
        return instance;
    }
}
