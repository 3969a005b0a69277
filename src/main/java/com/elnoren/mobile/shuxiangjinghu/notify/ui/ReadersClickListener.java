/*
 * Click handler for a notice's readers control that only posts an operation event with code 3 on
 * the default EventBus; unlike the action click, it does not call the adapter's action listener.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.notify.NoticeInfo;
import com.elnoren.mobile.shuxiangjinghu.notify.event.NoticeOperEvent;

import org.greenrobot.eventbus.EventBus;

class ReadersClickListener implements View.OnClickListener {
    final NoticeListAdapter.ViewHolder holder;
    final NoticeInfo notice;

    ReadersClickListener(NoticeListAdapter.ViewHolder holder, NoticeInfo notice) {
        this.holder = holder;
        this.notice = notice;
    }

    @Override
    public void onClick(View view) {
        EventBus.getDefault().post(new NoticeOperEvent(this.notice, 3));
    }
}
