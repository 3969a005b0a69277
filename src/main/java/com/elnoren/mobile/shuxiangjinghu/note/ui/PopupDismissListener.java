/*
 * Whenever a reply's popup menu closes, for any reason, hides the anchor view, undoing the VISIBLE
 * state that showReplyMenu set on it.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final TopicReplyAdapter adapter;
    final View anchorView;

    PopupDismissListener(TopicReplyAdapter adapter, View anchorView) {
        this.adapter = adapter;
        this.anchorView = anchorView;
    }

    @Override
    public void onDismiss() {
        anchorView.setVisibility(View.GONE);
    }
}
