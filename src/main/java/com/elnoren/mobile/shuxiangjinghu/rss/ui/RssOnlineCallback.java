package com.elnoren.mobile.shuxiangjinghu.rss.ui;

/**
 * Shows the first page loaded online, which replaces the stored one of a RSS channel.
 */
class RssOnlineCallback extends ChannelItemsCallback {

    RssOnlineCallback(RssChannelContentActivity activity) {
        super(activity, true, false);
    }
}
