/*
 * Popup menu click that closes the popup if it is showing, then flips the captured topic's choice
 * state through the fragment.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.shuxiangjinghu.group.Topic;

class TopicChoiceToggleListener implements View.OnClickListener {
    final TopicListFragment2 fragment;
    final PopupWindow popup;
    final Topic topic;

    TopicChoiceToggleListener(TopicListFragment2 fragment, PopupWindow popup, Topic topic) {
        this.fragment = fragment;
        this.popup = popup;
        this.topic = topic;
    }

    @Override
    public void onClick(View view) {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        // Only a value of 1 counts as set and is cancelled; 0 or any other value leads to setting
        // it.
        if (topic.getChoice() == 1) {
            fragment.cancelTopicChoice(topic);
        } else {
            fragment.setTopicChoice(topic);
        }
    }
}
