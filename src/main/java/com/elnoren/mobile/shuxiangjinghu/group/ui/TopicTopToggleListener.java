/*
 * Popup menu click that dismisses the popup, then toggles the captured topic's top state through
 * the fragment.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.shuxiangjinghu.group.Topic;

class TopicTopToggleListener implements View.OnClickListener {
    final TopicListFragment2 fragment;
    final PopupWindow popup;
    final Topic topic;

    TopicTopToggleListener(TopicListFragment2 fragment, PopupWindow popup, Topic topic) {
        this.fragment = fragment;
        this.popup = popup;
        this.topic = topic;
    }

    @Override
    public void onClick(View view) {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        // A top value of 1 is cancelled; any other value, such as 0, is set.
        if (topic.getTop() == 1) {
            fragment.cancelTopicTop(topic);
        } else {
            fragment.setTopicTop(topic);
        }
    }
}
