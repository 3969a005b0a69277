/*
 * Any button on the confirm dialog refreshes the comment list; which button was pressed is
 * ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

/**
 * 确认对话框点击
 */
class ConfirmDismissListener implements DialogInterface.OnClickListener {
    
    final CommentListFragment outer;
    
    ConfirmDismissListener(CommentListFragment outer) {
        this.outer = outer;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        outer.refresh();
    }
}
