/*
 * Editor action handler whose return value tells Android whether the action was consumed: it
 * returns the fast-double-click check, ignoring view, action id and event.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.KeyEvent;
import android.widget.TextView;

import com.android.common.utils.ClickUtils;

class EditorActionHandler implements TextView.OnEditorActionListener {
    final ResourceAdapter owner;

    EditorActionHandler(ResourceAdapter owner) {
        this.owner = owner;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return ClickUtils.isFastDoubleClick();
    }
}
