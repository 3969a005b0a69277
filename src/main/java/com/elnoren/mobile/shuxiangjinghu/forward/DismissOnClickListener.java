/*
 * Dismisses the owning OptionsPopupWindow's popup on a tap. OptionsPopupWindow attaches it to the
 * panel's root view.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import android.view.View;

class DismissOnClickListener implements View.OnClickListener {
    final OptionsPopupWindow owner;

    DismissOnClickListener(OptionsPopupWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.popupWindow.dismiss();
    }
}
