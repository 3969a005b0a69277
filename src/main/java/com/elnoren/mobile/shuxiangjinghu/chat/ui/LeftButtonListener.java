package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.view.View;

/** The back button of the group detail screen (leaves edit mode first). */
class LeftButtonListener implements View.OnClickListener {

    final ConversationGroupDetailActivity activity;

    LeftButtonListener(ConversationGroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
