/*
 * Click listener for the open button, which is set only when the packet's status is 1; it calls
 * openPacketUrl with openNow true, which starts the web viewer and finishes this activity.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.chat.RedPacketForOpen;

class ConfirmOpenListener implements View.OnClickListener {

    final OpenRedPacketFragment owner;
    final RedPacketForOpen packet;

    ConfirmOpenListener(OpenRedPacketFragment owner, RedPacketForOpen packet) {
        this.owner = owner;
        this.packet = packet;
    }

    @Override
    public void onClick(View v) {
        owner.openPacketUrl(packet.getId(), true);
    }
}
