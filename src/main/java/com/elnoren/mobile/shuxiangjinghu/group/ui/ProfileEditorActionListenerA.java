/*
 * Handles an editor action on a profile text field by reporting it consumed only when ClickUtils
 * flags a fast repeat, so a normal action gets the default handling.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.KeyEvent;
import android.widget.TextView;

import com.android.common.utils.ClickUtils;

class ProfileEditorActionListenerA implements TextView.OnEditorActionListener {

    final GroupProfileEditorActivity activity;

    ProfileEditorActionListenerA(GroupProfileEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return ClickUtils.isFastClick();
    }
}
