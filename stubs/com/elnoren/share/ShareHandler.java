// Stand-in for the maker's share module (com.elnoren.share): what a share target asks of the sharing screen.
package com.elnoren.share;

import com.elnoren.share.document.ShareBean;

public interface ShareHandler {

    /** Shares to Yixin; returns whether the share was handled. */
    boolean shareByYixin();

    /** Shares to the WeChat moments; returns whether the share was handled. */
    boolean shareByWeixinFriends();

    /** Shares to a WeChat friend; returns whether the share was handled. */
    boolean shareByWeixinFriend();

    /** The content to share through the system share sheet. */
    ShareBean getShareBean();
}
