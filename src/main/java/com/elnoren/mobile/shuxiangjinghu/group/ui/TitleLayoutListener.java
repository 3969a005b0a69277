/*
 * Runs once after the title view's next layout to settle its text, line limit and size. It
 * unregisters itself first, so the setText calls below do not run it again on later layout passes.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.text.TextUtils;
import android.view.ViewTreeObserver;

class TitleLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final TopicListFragment2 fragment;
    final boolean singleLine;
    final String text;

    TitleLayoutListener(TopicListFragment2 fragment, boolean singleLine, String text) {
        this.fragment = fragment;
        this.singleLine = singleLine;
        this.text = text;
    }

    @Override
    public void onGlobalLayout() {
        //remove listener
        fragment.titleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        //set ellipsize end
        fragment.titleView.setEllipsize(TextUtils.TruncateAt.END);
        //set title text
        if (singleLine) {
            // A single-line title gets one line at 18sp, ellipsized at the end.
            fragment.titleView.setLines(1);
            fragment.titleView.setTextSize(18);
            fragment.titleView.setText(text);
        } else if (fragment.titleView.getLineCount() > 1) {
            // The line count comes from the layout just finished, for whatever text the view held
            // then; if it wrapped, the title gets up to two lines at 15sp.
            fragment.titleView.setMaxLines(2);
            fragment.titleView.setTextSize(15);
            fragment.titleView.setText(text);
        } else {
            // Text that fit on one line keeps the current size.
            fragment.titleView.setText(text);
        }
    }
}
