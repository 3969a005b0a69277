package com.elnoren.mobile.shuxiangjinghu.chat.widget;

import android.view.View;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;

/**
 * The bar above a chat that tells a live is going on in it: container is the whole bar,
 * headerView the clickable part, titleView its text.
 */
public class ChatLiveHeader {

    public final View container;
    public final View headerView;
    public final TextView titleView;

    public ChatLiveHeader(View container) {
        this.container = container;
        View header = container.findViewById(R.id.rlContent);
        this.headerView = header != null ? header : container;
        this.titleView = (TextView) container.findViewById(R.id.tvTitle);
    }

    public void show(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
        container.setVisibility(View.VISIBLE);
        headerView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        container.setVisibility(View.GONE);
    }
}
