package com.elnoren.mobile.shuxiangjinghu.rss.ui;

/**
 * Shows a further page of stored articles of a RSS channel.
 */
class RssMoreLocalCallback extends ChannelItemsCallback {

    RssMoreLocalCallback(RssChannelContentActivity activity) {
        super(activity, false, true);
    }
}
