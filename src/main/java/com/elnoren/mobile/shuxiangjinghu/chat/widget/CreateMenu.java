/*
 * Builds the conversation list's "+" pop-up menu and reports which item was picked.
 * createPopupWindow puts the shared buildList view into a PopupWindow. It dismisses the window on
 * a tap and then passes the item's index to the listener. buildList and ItemHandler are
 * package-visible so the other chat pop-up menus reuse the same look.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The "+" menu of the conversation list: start a group chat, add a friend, write a mail, scan.
 */
public class CreateMenu {

    /**
     * Each constant is the position of its label in ITEMS, since the listener receives the array
     * index.
     */
    public static final int ITEM_GROUP_CHAT = 0;
    public static final int ITEM_ADD_FRIEND = 1;
    public static final int ITEM_MAIL = 2;
    public static final int ITEM_SCAN = 3;

    /**
     * Reordering these labels changes which ITEM_ constant each entry reports.
     */
    private static final String[] ITEMS = {"发起群聊", "添加好友", "写邮件", "扫一扫"};

    public interface Listener {
        void onMenuItemClick(int item);
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public PopupWindow createPopupWindow(Context context) {
        final PopupWindow window = new PopupWindow(context);
        window.setContentView(buildList(context, ITEMS, new ItemHandler() {
            @Override
            public void onItem(int index) {
                // The window is dismissed before the callback, so the listener's reaction runs
                // with the menu already closed.
                window.dismiss();
                if (listener != null) {
                    listener.onMenuItemClick(index);
                }
            }
        }));
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a tap outside or the back key close the menu; the
        // transparent background drawable is what PopupWindow uses for that outside-touch
        // dismissal.
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        return window;
    }

    interface ItemHandler {
        void onItem(int index);
    }

    /** A dark vertical menu of the items; used by the chat popup menus. */
    static View buildList(Context context, String[] items, final ItemHandler handler) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xf0333333);
        for (int i = 0; i < items.length; i++) {
            TextView item = new TextView(context);
            item.setText(items[i]);
            item.setTextColor(0xffffffff);
            item.setTextSize(15);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding((int) (16 * density), 0, (int) (24 * density), 0);
            // The minimum width keeps short labels from giving a narrow menu, since the window
            // wraps its content.
            item.setMinWidth((int) (120 * density));
            final int index = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.onItem(index);
                }
            });
            list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density)));
        }
        return list;
    }
}
