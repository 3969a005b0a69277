/*
 * Editor-action handler for the nickname field. It returns true, consuming the action, when
 * ClickUtils.isFastClick reports a rapid repeat, and false otherwise so default handling runs.
 */
package com.elnoren.mobile.shuxiangjinghu.main.branch;

import android.view.KeyEvent;
import android.widget.TextView;

import com.android.common.utils.ClickUtils;

class NicknameEditorListener implements TextView.OnEditorActionListener {
    final PersonalSettingActivity activity;

    NicknameEditorListener(PersonalSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (ClickUtils.isFastClick()) {
            return true;
        }
        return false;
    }
}
