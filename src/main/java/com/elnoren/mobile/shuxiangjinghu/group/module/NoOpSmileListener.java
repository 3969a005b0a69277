package com.elnoren.mobile.shuxiangjinghu.group.module;

import com.elnoren.mobile.shuxiangjinghu.chat.ui.OperationListener;
import com.elnoren.mobile.shuxiangjinghu.chat.util.SmileUtils;

/**
 * OperationListener in which every callback is empty.
 */
public class NoOpSmileListener implements OperationListener {

    @Override
    public void onSmileSelected(SmileUtils.SmileEntry smileEntry) {
    }

    @Override
    public void onPageSelected(int pagePosition) {
    }

    @Override
    public boolean onTextSubmit(CharSequence text) {
        // Every submitted text gets false, whatever was typed.
        return false;
    }

    @Override
    public void onCancel() {
    }
}
