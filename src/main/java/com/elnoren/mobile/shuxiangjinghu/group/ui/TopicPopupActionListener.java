/*
 * Popup menu click that closes the popup if it is still showing, then passes the captured topic to
 * the fragment's popup action handler.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.shuxiangjinghu.group.Topic;

class TopicPopupActionListener implements View.OnClickListener {

    final TopicListFragment2 fragment;
    final PopupWindow popup;
    final Topic topic;

    TopicPopupActionListener(TopicListFragment2 fragment, PopupWindow popup, Topic topic) {
        this.fragment = fragment;
        this.popup = popup;
        this.topic = topic;
    }

    @Override
    public void onClick(View view) {
        // The popup may be null; the topic is handled either way.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        fragment.handleTopicPopupAction(topic);
    }
}
