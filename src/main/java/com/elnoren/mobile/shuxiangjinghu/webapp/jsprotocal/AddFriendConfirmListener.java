/*
 * Click listener for the "+好友" button of the add-friend prompt: a click hands the author puid
 * captured at construction to SubscribeResHandler.openAddFriends, which starts the add-friends
 * screen.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.content.DialogInterface;

class AddFriendConfirmListener implements DialogInterface.OnClickListener {
    private final SubscribeResHandler handler;
    /** 好友puid **/
    private final String friendPuid;

    AddFriendConfirmListener(SubscribeResHandler handler, String friendPuid) {
        this.handler = handler;
        this.friendPuid = friendPuid;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.openAddFriends(friendPuid);
    }
}
