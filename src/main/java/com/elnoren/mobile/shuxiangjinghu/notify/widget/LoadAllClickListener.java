package com.elnoren.mobile.shuxiangjinghu.notify.widget;

import android.view.View;

/**
 * "Load all" under the notice body: the list goes back to all replies from the first.
 */
class LoadAllClickListener implements View.OnClickListener {
    private final NoticeBodyView owner;

    LoadAllClickListener(NoticeBodyView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.resetReplies();
        }
    }
}
