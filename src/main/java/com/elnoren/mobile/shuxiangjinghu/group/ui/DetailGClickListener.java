/*
 * Click handler that forwards a tap to TopicBodyView's actionListener as onGroupAction; taps are
 * dropped while that listener is null.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

class DetailGClickListener implements View.OnClickListener {
        final TopicBodyView owner;

        DetailGClickListener(TopicBodyView owner) {
          this.owner = owner;
        }

        public void onClick(View v) {
          if (owner.actionListener != null)
            owner.actionListener.onGroupAction();
        }
}
