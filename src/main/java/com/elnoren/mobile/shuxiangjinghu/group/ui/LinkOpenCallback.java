/*
 * URL click callback that opens the clicked link through the web app launcher, using the adapter's
 * context.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.webapp.WebAppLauncher;
import com.fanzhou.util.LinkUtil;

class LinkOpenCallback implements LinkUtil.OnUrlClickListener {

    final ReplyAdapter adapter;

    LinkOpenCallback(ReplyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onUrlClick(String url) {
        WebAppLauncher.open(adapter.context, url);
    }
}
