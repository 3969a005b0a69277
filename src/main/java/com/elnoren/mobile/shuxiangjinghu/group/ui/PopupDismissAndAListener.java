package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissAndAListener implements View.OnClickListener {

    final SearchMemberFragment fragment;
    final PopupWindow popup;

    PopupDismissAndAListener(SearchMemberFragment fragment, PopupWindow popup) {
        this.fragment = fragment;
        this.popup = popup;
    }

    /**
     * The popup closes before onTakePhotoItem runs, so the handler starts with it gone.
     */
    @Override
    public void onClick(View v) {
        popup.dismiss();
        fragment.onTakePhotoItem();
    }
}
