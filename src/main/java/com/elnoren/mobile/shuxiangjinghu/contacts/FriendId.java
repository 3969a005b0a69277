package com.elnoren.mobile.shuxiangjinghu.contacts;

import java.io.Serializable;

/**
 * One member of a friend group as the group service lists it: the member's uid and puid.
 */
public class FriendId implements Serializable {

    private String uid;
    private String puid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }
}
