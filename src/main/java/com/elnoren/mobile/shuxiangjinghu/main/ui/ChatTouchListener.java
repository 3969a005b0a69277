package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.view.MotionEvent;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.chat.b.GroupStub;
import com.elnoren.mobile.shuxiangjinghu.support.ClickUtils;

import org.greenrobot.eventbus.EventBus;

class ChatTouchListener implements View.OnTouchListener {
    final MainTabActivity activity;

    ChatTouchListener(MainTabActivity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && ClickUtils.isDoubleClick(activity.messageTabView)) {
            EventBus.getDefault().post(new GroupStub());
        }
        return false;
    }
}
