/*
 * When the folder popup closes, sets the background of the view bound at construction to
 * transparent, clearing whatever color the row had while the menu was open.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.graphics.Color;
import android.view.View;
import android.widget.PopupWindow;

class FolderPopupDismissListener implements PopupWindow.OnDismissListener {
    final TopicListFragment fragment;
    final View view;

    FolderPopupDismissListener(TopicListFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onDismiss() {
        view.setBackgroundColor(Color.TRANSPARENT);
    }
}
