/*
 * Copies the text of a reply's text view to the system clipboard from the reply popup, dismissing
 * the popup before copying.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

class ReplyCopyClickListener implements View.OnClickListener {

    final ReplyToolbarAdapter owner;

    final PopupWindow window;

    final TextView textView;

    ReplyCopyClickListener(ReplyToolbarAdapter adapter, PopupWindow window, TextView textView) {
        owner = adapter;
        this.window = window;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
        // The clipboard service is looked up through the text view's context; setText replaces any
        // earlier clip with the view's current text.
        ClipboardManager cmb = (ClipboardManager) textView.getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(textView.getText());
    }

}
