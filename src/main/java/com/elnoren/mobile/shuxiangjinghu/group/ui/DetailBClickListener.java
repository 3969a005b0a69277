/*
 * Click handler that forwards a tap to TopicBodyView's actionListener as onOptionB, and does
 * nothing while that listener is null.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

class DetailBClickListener implements View.OnClickListener {
        final TopicBodyView owner;

        DetailBClickListener(TopicBodyView owner) {
          this.owner = owner;
        }

        public void onClick(View v) {
          if (owner.actionListener != null) {
            owner.actionListener.onOptionB();
          }
        }
}
