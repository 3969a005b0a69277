/*
 * Click handler that asks TopicBodyView's actionListener to refresh through onRefresh, and ignores
 * the tap when no listener is attached.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

class DetailCClickListener implements View.OnClickListener {
        final TopicBodyView owner;

        DetailCClickListener(TopicBodyView owner) {
          this.owner = owner;
        }

        public void onClick(View v) {
          if (owner.actionListener != null)
            owner.actionListener.onRefresh();
        }
}
