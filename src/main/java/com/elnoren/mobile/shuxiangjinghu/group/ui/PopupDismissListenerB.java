/*
 * Closes its popup window when the view is clicked; the fragment it keeps is never read in this
 * class.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListenerB implements View.OnClickListener {

    final SearchMemberFragment fragment;
    final PopupWindow popup;

    PopupDismissListenerB(SearchMemberFragment fragment, PopupWindow popup) {
        this.fragment = fragment;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) { popup.dismiss(); }
}
