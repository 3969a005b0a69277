/*
 * Long-press handler that opens TopicBodyView's long-press menu through its static helper, and
 * returns true so the press counts as consumed.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

class TopicDetailLongPressListener implements View.OnLongClickListener {
        final TopicBodyView owner;

        TopicDetailLongPressListener(TopicBodyView owner) {
          this.owner = owner;
        }

        public boolean onLongClick(View v) {
          TopicBodyView.showLongPressMenu(owner);
          return true;
        }
}
