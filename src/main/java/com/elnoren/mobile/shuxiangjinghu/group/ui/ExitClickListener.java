/*
 * Any button on the exit dialog calls exitEditor, so the topic editor is closed without sending.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

/**
 * 退出点击 - 放弃并退出
 */
class ExitClickListener implements DialogInterface.OnClickListener {
    
    final CreateTopicActivity activity;
    
    ExitClickListener(CreateTopicActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        activity.exitEditor();
    }
}
