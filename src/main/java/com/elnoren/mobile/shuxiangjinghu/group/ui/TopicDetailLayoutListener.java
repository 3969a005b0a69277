/*
 * Records TopicBodyView's height in viewHeight after the first global layout, then unregisters
 * itself so later layouts do not overwrite the value.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.ViewTreeObserver;

class TopicDetailLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        final TopicBodyView owner;

        TopicDetailLayoutListener(TopicBodyView owner) {
          this.owner = owner;
        }

        public void onGlobalLayout() {
          owner.viewHeight = owner.getHeight();
          owner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
}
