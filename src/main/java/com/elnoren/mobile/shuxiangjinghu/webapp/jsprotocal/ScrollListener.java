/*
 * The pull-to-refresh container calls this on every scroll event, and the callback moves the
 * native download button so it stays over the same spot in the web page content.
 * ShowDownloadButton registers it with the page coordinates, in dp.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.fanzhou.refresh.PullToRefreshWebView;
import com.fanzhou.util.DensityUtil;

// Keeps the download button at its page position while the web view scrolls.
class ScrollListener implements PullToRefreshWebView.OnScrollListener {
    final SubscriptDownloadProtocol protocol;
    final RelativeLayout layout;
    final int x;
    final int y;
    final WebView webView;

    ScrollListener(SubscriptDownloadProtocol protocol, RelativeLayout layout, int x, int y, WebView webView) {
        this.protocol = protocol;
        this.layout = layout;
        this.x = x;
        this.y = y;
        this.webView = webView;
    }

    @Override
    public void onScroll(int l, int t, int oldl, int oldt, int webMaxScrollX, int webMaxScrollY, int webScrollX, int webScrollY, boolean clampedY) {
        if (this.protocol.fragment != null && this.protocol.fragment.isAdded()) {
            // X and y are the page offsets in dp, converted to px with dp2px. Subtracting the web
            // view's vertical scroll lifts the button by the distance scrolled; for example, if y
            // converts to 200px and scrollY is 50, the top margin becomes 150px. The horizontal
            // position ignores scrolling. Once the fragment is detached, nothing is moved.
            SubscriptDownloadProtocol.setViewMargins(this.layout, DensityUtil.dp2px(this.protocol.activity, (float) this.x), DensityUtil.dp2px(this.protocol.activity, (float) this.y) - this.webView.getScrollY());
        }
    }
}
