/*
 * Waits for the title view's layout. If the title wrapped onto more than one line, it limits the
 * view to two lines at text size 16 with an end ellipsis and sets the prepared title.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.ViewTreeObserver;

/**
 * 处理长标题边界展示问题
 */
class TitleEllipsizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SpannableString ellipsizedTitle;
    final ResourceFragment fragment;

    TitleEllipsizeListener(ResourceFragment fragment, SpannableString title) {
        this.fragment = fragment;
        this.ellipsizedTitle = title;
    }

    @Override
    public void onGlobalLayout() {
        // 边界展示
        if (fragment.titleView.getLineCount() > 1) {
            fragment.titleView.setMaxLines(2);
            fragment.titleView.setTextSize(16);
            fragment.titleView.setEllipsize(TextUtils.TruncateAt.END);
            fragment.titleView.setText(ellipsizedTitle);
        }
        // Removed after the first call, so the check runs once per registration.
        fragment.titleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
