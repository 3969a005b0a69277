// Stand-in for the maker's utility library (com.fanzhou.util): callbacks for links tapped in text.
package com.fanzhou.util;

public class LinkUtil {

    public interface OnLinkClickListener {
        void onLinkClick(String url);
    }

    public interface OnUrlClickListener {
        void onUrlClick(String url);
    }
}
