package com.elnoren.mobile.shuxiangjinghu.rss;

/**
 * A stored article of a channel with the ids of the users who read it, joined by commas.
 */
public class RssSiteInfo {

    private RssChannelItemInfo item;
    private String alreadyReadedUsers;

    public RssChannelItemInfo getItem() {
        return item;
    }

    public void setItem(RssChannelItemInfo item) {
        this.item = item;
    }

    public String getId() {
        return item == null ? null : item.getId();
    }

    public String getAlreadyReadedUsers() {
        return alreadyReadedUsers;
    }

    public void setAlreadyReadedUsers(String alreadyReadedUsers) {
        this.alreadyReadedUsers = alreadyReadedUsers;
    }
}
