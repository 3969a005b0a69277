package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.view.KeyEvent;
import android.view.View;

import com.fanzhou.util.StringUtils;

/**
 * 该类监听输入框的回删事件
 */
class LabelKeyListener implements View.OnKeyListener {
    final LabelView labelView;

    LabelKeyListener(LabelView owner) {
        this.labelView = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acts on key press, before the field handles the delete; an already empty field reports
        // onInputClick.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            String content = labelView.inputView.getText().toString();
            if (StringUtils.isEmpty(content) && labelView.listener != null)
                labelView.listener.onInputClick();
        }
        // Returning false leaves the delete key unconsumed.
        return false;
    }
}
