package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.view.View;
import android.widget.PopupWindow;

class ReplyPopupDismissListener implements PopupWindow.OnDismissListener {

    final ReplyToolbarAdapter owner;

    final View view;

    ReplyPopupDismissListener(ReplyToolbarAdapter adapter, View v) {
        owner = adapter;
        view = v;
    }

    @Override
    public void onDismiss() {
        // Hides the marker that was shown while the popup was open.
        view.setVisibility(View.GONE);
    }

}
