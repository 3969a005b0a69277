/*
 * Handles a click on a notice's action control in the notice list: the list adapter's action
 * listener, if one is set, gets the notice, then an operation event with code 1 is posted.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.notify.NoticeInfo;
import com.elnoren.mobile.shuxiangjinghu.notify.event.NoticeOperEvent;

import org.greenrobot.eventbus.EventBus;

class ActionClickListener implements View.OnClickListener {
    final NoticeListAdapter.ViewHolder holder;
    final NoticeInfo notice;

    ActionClickListener(NoticeListAdapter.ViewHolder holder, NoticeInfo notice) {
        this.holder = holder;
        this.notice = notice;
    }

    @Override
    public void onClick(View view) {
        if (this.holder.outer.actionListener != null) {
            this.holder.outer.actionListener.onNoticeAction(this.notice);
        }
        // Posted even when no action listener is set.
        EventBus.getDefault().post(new NoticeOperEvent(this.notice, 1));
    }
}
