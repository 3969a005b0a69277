/*
 * Copy item of a reply's popup menu. On click it first closes the popup. It then reads the reply
 * text view's text at that moment and puts it on the system clipboard through the android.text
 * ClipboardManager.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

class CopyReplyClickListener implements View.OnClickListener {

    final TopicReplyAdapter adapter;
    final PopupWindow popupWindow;
    final TextView textView;

    CopyReplyClickListener(TopicReplyAdapter adapter, PopupWindow popupWindow, TextView textView) {
        this.adapter = adapter;
        this.popupWindow = popupWindow;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) textView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The text is read when the item is clicked, not when the menu is built, so the clipboard
        // gets whatever the view shows at that moment.
        CharSequence text = textView.getText();
        cm.setText(text);
    }
}
