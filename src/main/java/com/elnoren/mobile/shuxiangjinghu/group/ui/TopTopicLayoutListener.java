/*
 * Saves TopicTopView's height in viewHeight on the first global layout, then removes itself, so
 * the value reflects only that first pass.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.ViewTreeObserver;

class TopTopicLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        final TopicTopView owner;

        TopTopicLayoutListener(TopicTopView owner) {
          this.owner = owner;
        }

        public void onGlobalLayout() {
          owner.viewHeight = owner.getHeight();
          owner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
}
