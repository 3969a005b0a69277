/*
 * Touch listener for the topic edit area that returns false for every touch, so the view keeps its
 * own touch handling.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * 主题编辑区域触摸监听
 */
class TopicTouchListener implements View.OnTouchListener {
    
    final CreateTopicActivity activity;
    
    TopicTouchListener(CreateTopicActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (!activity.isTitleTooLong()) {
        }
        return false;
    }
}
