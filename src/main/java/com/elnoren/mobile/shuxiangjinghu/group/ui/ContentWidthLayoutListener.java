/*
 * Caps the width of TopicBodyView's contentView after a layout pass, once the measured widths of
 * the content and root views are known.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class ContentWidthLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        final TopicBodyView owner;

        ContentWidthLayoutListener(TopicBodyView owner) {
          this.owner = owner;
        }

        public void onGlobalLayout() {
          // Unregistering first makes the cap run only once; without it every later layout would
          // apply it again.
          owner.rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
          ViewGroup.LayoutParams params = owner.contentView.getLayoutParams();
          int width = owner.contentView.getMeasuredWidth();
          int maxWidth = owner.rootView.getMeasuredWidth();
          maxWidth /= 2;
          // 内容宽度超过一半时限制宽度
          if (width > maxWidth) {
            // Example: a root width of 1080 gives maxWidth 540, so content measured at 700 gets
            // width 516, while content at 500 keeps its own width.
            params.width = maxWidth - 24;
          }
          owner.contentView.setLayoutParams(params);
        }
}
