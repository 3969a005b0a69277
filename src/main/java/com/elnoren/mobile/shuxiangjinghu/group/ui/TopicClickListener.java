/*
 * Click handler for one pinned topic row that passes its Topic to TopicTopView's listener through
 * onItemClick; taps are ignored while that listener is null.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.Topic;

class TopicClickListener implements View.OnClickListener {
        final TopicTopView owner;
        final Topic topic;

        TopicClickListener(TopicTopView owner, Topic topic) {
          this.owner = owner;
          this.topic = topic;
        }

        public void onClick(View v) {
          if (owner.listener != null) {
            owner.listener.onItemClick(topic);
          }
        }
}
