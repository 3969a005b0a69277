/*
 * Click listener on the red packet's avatar that opens the profile screen for the packet's uid
 * through LoginInfoActivity.start.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.chat.RedPacketForOpen;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoActivity;

class UserProfileClickListener implements View.OnClickListener {

    final OpenRedPacketFragment owner;
    final RedPacketForOpen packet;

    UserProfileClickListener(OpenRedPacketFragment owner, RedPacketForOpen packet) {
        this.owner = owner;
        this.packet = packet;
    }

    @Override
    public void onClick(View v) {
        LoginInfoActivity.start(owner.activity, packet.getUid());
    }
}
