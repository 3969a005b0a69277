/*
 * Link callback that opens the tapped link in the web app screen through WebAppLauncher, using
 * TopicBodyView's host as the starting context.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.webapp.WebAppLauncher;
import com.fanzhou.util.LinkUtils;

class WebAppLinkListener implements LinkUtils.OnLinkClickListener {
        final TopicBodyView owner;

        WebAppLinkListener(TopicBodyView owner) {
          this.owner = owner;
        }

        public void onLinkClick(String linkOrg) {
          WebAppLauncher.launch(owner.host, linkOrg);
        }
}
