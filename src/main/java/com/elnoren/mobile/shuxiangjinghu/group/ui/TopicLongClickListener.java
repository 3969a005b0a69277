/*
 * Long-press handler for a pinned topic row that hands the pressed view, the row's cover view and
 * the Topic to TopicTopView's listener.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.Topic;

class TopicLongClickListener implements View.OnLongClickListener {
        final TopicTopView owner;
        final View view;
        final Topic topic;

        TopicLongClickListener(TopicTopView owner, View view, Topic topic) {
          this.owner = owner;
          this.view = view;
          this.topic = topic;
        }

        public boolean onLongClick(View v) {
          if (owner.listener != null) {
            owner.listener.onItemLongClick(v, view, topic);
          }
          // Returns true even when there is no listener, so the long press is always consumed.
          return true;
        }
}
