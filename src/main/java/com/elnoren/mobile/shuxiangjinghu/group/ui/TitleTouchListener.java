package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the title closes the operation panel so the keyboard can take its place.
 */
class TitleTouchListener implements View.OnTouchListener {
    final CreateTopicActivity activity;

    TitleTouchListener(CreateTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.closeOperaPanel();
        }
        return false;
    }
}
