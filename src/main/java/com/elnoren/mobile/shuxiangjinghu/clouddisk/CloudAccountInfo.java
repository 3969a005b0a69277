package com.elnoren.mobile.shuxiangjinghu.clouddisk;

import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

/**
 * The account whose cloud disk is shown: the signed-in user's ids and name.
 */
public class CloudAccountInfo {
    private final String uid;
    private final String puid;
    private final String name;

    public CloudAccountInfo(UserInfo user) {
        uid = user == null ? "" : user.getId();
        puid = user == null ? "" : user.getPuid();
        name = user == null ? "" : user.getName();
    }

    public String getUid() {
        return uid;
    }

    public String getPuid() {
        return puid;
    }

    public String getName() {
        return name;
    }
}
