/*
 * Sends a long press to TopicBodyView.onTopicLongClick and returns true, which marks the press
 * consumed so no click follows.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

class TopicLongClickListener3 implements View.OnLongClickListener {
    final TopicBodyView adapter;

    TopicLongClickListener3(TopicBodyView adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        TopicBodyView.onTopicLongClick(adapter);
        return true;
    }
}
