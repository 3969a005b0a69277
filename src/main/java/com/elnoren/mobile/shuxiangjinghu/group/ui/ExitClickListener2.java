/*
 * Click handler that calls the editor activity's initMenu, then showOrHideMenu with true, then
 * hideKeyboard, in that order.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

class ExitClickListener2 implements View.OnClickListener {
    final ForwardToGroupEditorActivity activity;

    ExitClickListener2(ForwardToGroupEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.initMenu();
        this.activity.showOrHideMenu(true);
        this.activity.hideKeyboard();
    }
}
