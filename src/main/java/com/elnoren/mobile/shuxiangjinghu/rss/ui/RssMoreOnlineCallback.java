package com.elnoren.mobile.shuxiangjinghu.rss.ui;

/**
 * Shows a further page loaded online of a RSS channel.
 */
class RssMoreOnlineCallback extends ChannelItemsCallback {

    RssMoreOnlineCallback(RssChannelContentActivity activity) {
        super(activity, true, true);
    }
}
