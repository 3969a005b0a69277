package com.elnoren.mobile.shuxiangjinghu.rss.ui;

/**
 * Shows the first page of stored articles of a newspaper.
 */
class NewspaperLocalCallback extends ChannelItemsCallback {

    NewspaperLocalCallback(RssChannelContentActivity activity) {
        super(activity, false, false);
    }
}
