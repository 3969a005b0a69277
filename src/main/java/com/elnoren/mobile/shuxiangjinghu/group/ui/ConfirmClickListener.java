/*
 * Dialog button handler that sends every click to the reply editor fragment, whichever button was
 * pressed.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

    class ConfirmClickListener implements DialogInterface.OnClickListener {
        final ReplyEditorFragment panel;

        ConfirmClickListener(ReplyEditorFragment panel) {
            this.panel = panel;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The which argument is ignored.
            panel.onConfirmDialogClick();
        }
    }
