package com.elnoren.mobile.shuxiangjinghu.rss.ui;

/**
 * Shows the first page of stored articles of a RSS channel.
 */
class RssLocalCallback extends ChannelItemsCallback {

    RssLocalCallback(RssChannelContentActivity activity) {
        super(activity, false, false);
    }
}
