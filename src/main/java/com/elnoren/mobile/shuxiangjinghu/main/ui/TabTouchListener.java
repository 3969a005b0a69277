package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.view.MotionEvent;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.main.Model.BackTopEvent;

import org.greenrobot.eventbus.EventBus;

class TabTouchListener implements View.OnTouchListener {
    final MainTabActivity activity;
    final String tag;
    final int index;

    TabTouchListener(MainTabActivity activityRef, String tagRef, int indexRef) {
        this.activity = activityRef;
        this.tag = tagRef;
        this.index = indexRef;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Touching the already selected tab asks its page to scroll back to the top
        if (event.getAction() == MotionEvent.ACTION_DOWN && tag.equals(activity.tabHost.getCurrentTabTag())) {
            EventBus.getDefault().post(new BackTopEvent(index));
        }
        return false;
    }
}
