/*
 * Popup menu action that copies a text view's text to the clipboard. The text is read at click
 * time, not when the listener is built, and the popup is closed first.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

class CopyTextClickListener implements View.OnClickListener {

    final ReplyAdapter adapter;
    final PopupWindow popup;
    final TextView textView;

    CopyTextClickListener(ReplyAdapter adapter, PopupWindow popup, TextView textView) {
        this.adapter = adapter;
        this.popup = popup;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
        // This is the android.text ClipboardManager, obtained through the adapter's context;
        // setText stores plain text.
        ClipboardManager manager = (ClipboardManager)
                adapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setText(textView.getText());
    }
}
