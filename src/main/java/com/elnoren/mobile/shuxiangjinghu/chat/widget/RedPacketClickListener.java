/*
 * Opens a red packet when its card is tapped, choosing the route by the owning view's source type.
 * In SOURCE_TYPE_15 it posts a ContextNameHolder holding the context and packet id to the default
 * EventBus for a subscriber to handle. Otherwise it starts OpenRedPacketFragment through the
 * hosting FragmentHost, with the id in the redPacketId extra.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.widget;

import android.content.Intent;
import android.view.View;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.chat.AttRedPacket;
import com.elnoren.mobile.shuxiangjinghu.chat.b.ContextNameHolder;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.OpenRedPacketFragment;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;

import org.greenrobot.eventbus.EventBus;

class RedPacketClickListener implements View.OnClickListener {

    final RedPacketAttachmentView owner;
    final AttRedPacket packet;

    RedPacketClickListener(RedPacketAttachmentView redPacketAttachmentView, AttRedPacket attRedPacket) {
        owner = redPacketAttachmentView;
        packet = attRedPacket;
    }

    @Override
    public void onClick(View view) {

        if (owner.from == ExtraKeys.SOURCE_TYPE_15) {
            EventBus.getDefault().post(new ContextNameHolder(owner.getContext(), packet.getId()));
        } else if (owner.getContext() instanceof FragmentHost) {
            FragmentHost host = (FragmentHost) owner.getContext();
            Intent intent = new Intent(host, OpenRedPacketFragment.class);
            intent.putExtra("redPacketId", packet.getId());
            host.startFragment(intent);
        }

    }

}
