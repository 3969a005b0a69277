/*
 * Click listener for the packet's detail link: it opens the packet page with openNow false, and
 * openPacketUrl then finishes the current activity.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.chat.RedPacketForOpen;

class ViewPacketListener implements View.OnClickListener {

    final OpenRedPacketFragment owner;
    final RedPacketForOpen packet;

    ViewPacketListener(OpenRedPacketFragment owner, RedPacketForOpen packet) {
        this.owner = owner;
        this.packet = packet;
    }

    @Override
    public void onClick(View v) {
        owner.openPacketUrl(packet.getId(), false);
    }
}
