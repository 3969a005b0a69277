package com.elnoren.mobile.shuxiangjinghu.rss.ui;

/**
 * Shows the first page loaded online, which replaces the stored one of a newspaper.
 */
class NewspaperOnlineCallback extends ChannelItemsCallback {

    NewspaperOnlineCallback(RssChannelContentActivity activity) {
        super(activity, true, false);
    }
}
