package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.widget.PopupWindow;

import com.elnoren.mobile.shuxiangjinghu.R;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final NoteSelectorClickListener listener;

    PopupDismissListener(NoteSelectorClickListener noteSelectorClickListener) {
        this.listener = noteSelectorClickListener;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public void onDismiss() {
        // Restores the down arrow that replaced the up arrow set when the popup opened.
        this.listener.activity.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.blue_ic_down, 0);
    }
}
