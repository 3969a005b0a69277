package com.elnoren.mobile.shuxiangjinghu.rss.ui;

/**
 * Shows a further page loaded online of a newspaper.
 */
class NewspaperMoreOnlineCallback extends ChannelItemsCallback {

    NewspaperMoreOnlineCallback(RssChannelContentActivity activity) {
        super(activity, true, true);
    }
}
