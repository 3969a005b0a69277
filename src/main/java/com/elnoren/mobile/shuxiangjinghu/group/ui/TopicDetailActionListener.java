/*
 * Click handler that forwards a tap to TopicBodyView's actionListener as onActionClick; nothing
 * happens when no listener is set.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

class TopicDetailActionListener implements View.OnClickListener {
        final TopicBodyView owner;

        TopicDetailActionListener(TopicBodyView owner) {
          this.owner = owner;
        }

        public void onClick(View v) {
          if (owner.actionListener != null) {
            owner.actionListener.onActionClick();
          }
        }
}
