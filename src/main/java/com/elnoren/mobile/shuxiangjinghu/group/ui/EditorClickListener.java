/*
 * Click handler that starts the forward submission by calling the editor activity's submitForward
 * when the bound view is tapped.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

class EditorClickListener implements View.OnClickListener {
    final ForwardToGroupEditorActivity activity;

    EditorClickListener(ForwardToGroupEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.submitForward();
    }
}
