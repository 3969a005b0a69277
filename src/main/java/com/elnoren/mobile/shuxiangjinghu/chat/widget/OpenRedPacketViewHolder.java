/*
 * Looks up the open-red-packet screen's views once from its root view and keeps them in final
 * public fields for the screen's code to fill and wire up.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;

/**
 * The views of the open-red-packet screen (fragment_open_red_packet).
 */
public class OpenRedPacketViewHolder {

    public final View loadingView;
    public final View packetLayout;
    public final ImageView avatarView;
    public final TextView nameView;
    public final TextView descView;
    public final TextView titleView;
    public final TextView contentView;
    public final View openView;
    public final View detailView;
    public final View closeView;

    /**
     * Each lookup searches the root's view tree. An id missing from the layout leaves its field
     * null. A view of the wrong type makes the cast throw here, not later.
     */
    public OpenRedPacketViewHolder(View root) {
        loadingView = root.findViewById(R.id.viewLoading);
        // The packet card is the view with id rlContent, separate from the loading view, so the
        // two can be shown and hidden independently.
        packetLayout = root.findViewById(R.id.rlContent);
        avatarView = (ImageView) root.findViewById(R.id.ivAvatar);
        nameView = (TextView) root.findViewById(R.id.tvName);
        descView = (TextView) root.findViewById(R.id.tvDescription);
        titleView = (TextView) root.findViewById(R.id.tvTitle);
        contentView = (TextView) root.findViewById(R.id.tvContent);
        openView = root.findViewById(R.id.btnOk);
        detailView = root.findViewById(R.id.llSeeDetails);
        closeView = root.findViewById(R.id.ivClose);
    }
}
