/*
 * Opens links tapped in reply text through WebAppLauncher, using the adapter's context.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.webapp.WebAppLauncher;
import com.fanzhou.util.LinkUtil;

class WebCallbackAdapter implements LinkUtil.OnLinkClickListener {

    final ReplyAdapter owner;

    WebCallbackAdapter(ReplyAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onLinkClick(String url) {
        WebAppLauncher.openUrl(owner.context, url);
    }
}
