package com.elnoren.mobile.shuxiangjinghu.rss.ui;

/**
 * Shows a further page of stored articles of a newspaper.
 */
class NewspaperMoreLocalCallback extends ChannelItemsCallback {

    NewspaperMoreLocalCallback(RssChannelContentActivity activity) {
        super(activity, false, true);
    }
}
