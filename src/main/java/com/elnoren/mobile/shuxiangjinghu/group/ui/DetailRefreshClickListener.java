/*
 * Click handler that, when TopicBodyView has an actionListener, calls onRefreshStart and then
 * onRefresh in that order; with no listener nothing happens.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

class DetailRefreshClickListener implements View.OnClickListener {
        final TopicBodyView owner;

        DetailRefreshClickListener(TopicBodyView owner) {
          this.owner = owner;
        }

        public void onClick(View v) {
          if (owner.actionListener != null) {
            owner.actionListener.onRefreshStart();
            owner.actionListener.onRefresh();
          }
        }
}
