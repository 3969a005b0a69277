/*
 * Picks the actions for a tapped text by matching it against the platform's mail and phone
 * patterns. It then builds a list popup of their labels through CreateMenu, and on a tap it closes
 * the popup and hands the chosen action constant to the listener.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Patterns;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * The actions for a link tapped in a chat text: a phone number can be called, texted or saved,
 * a mail address written to, anything else copied.
 */
public class TextActionPopup {

    /**
     * These values, not the position in the list, are what the listener receives.
     */
    public static final int ACTION_CALL = 0;
    public static final int ACTION_SMS = 1;
    public static final int ACTION_SAVE_CONTACT = 2;
    public static final int ACTION_MAIL = 3;
    public static final int ACTION_COPY = 4;

    public interface Listener {
        void onAction(int action);
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public PopupWindow create(Context context, String text) {
        final int[] actions;
        String[] labels;
        // Mail is tested first, so a text that matches both patterns gets the mail actions; a null
        // text falls through to the copy-only case.
        if (text != null && Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
            actions = new int[]{ACTION_MAIL, ACTION_COPY};
            labels = new String[]{"发送邮件", "复制"};
        } else if (text != null && Patterns.PHONE.matcher(text).matches()) {
            actions = new int[]{ACTION_CALL, ACTION_SMS, ACTION_SAVE_CONTACT, ACTION_COPY};
            labels = new String[]{"呼叫", "发送短信", "保存到通讯录", "复制"};
        } else {
            actions = new int[]{ACTION_COPY};
            labels = new String[]{"复制"};
        }
        final PopupWindow window = new PopupWindow(context);
        // actions and labels are parallel arrays, so the tapped index maps to a constant: for a
        // phone number, index 2 gives ACTION_SAVE_CONTACT.
        window.setContentView(CreateMenu.buildList(context, labels, new CreateMenu.ItemHandler() {
            @Override
            public void onItem(int index) {
                window.dismiss();
                if (listener != null) {
                    listener.onAction(actions[index]);
                }
            }
        }));
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        return window;
    }
}
