/*
 * Builds the contact lists' display-mode drop-down. It reuses CreateMenu's list with a check mark
 * in front of the current mode. The mode is fixed at construction. A tap closes the window, and
 * the listener is told only when a different mode is picked.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * The drop-down of the contact lists that picks how they are shown: by name, by department or
 * by recent chats. The current mode is marked.
 */
public class DisplayModeMenu {

    /**
     * Mode numbers are indices into this array: 0 by name, 1 by department, 2 by recent chats.
     */
    private static final String[] MODES = {"按姓名", "按部门", "最近联系"};

    public interface ItemSelectListener {
        void onItemSelected(int index);
    }

    /**
     * Must be one of the indices above for a check mark to appear; any other value marks no row
     * and every pick is reported.
     */
    private final int currentMode;
    private ItemSelectListener listener;

    public DisplayModeMenu(int currentMode) {
        this.currentMode = currentMode;
    }

    /**
     * Both setters write the same field, so whichever is called last is the listener used.
     */
    public void setOnItemClickListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    public void setOnModeSelectedListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    public PopupWindow createPopupWindow(Context context) {
        String[] items = new String[MODES.length];
        for (int i = 0; i < MODES.length; i++) {
            // Unmarked rows get four spaces so their text lines up roughly with the marked one;
            // with currentMode 1 the labels read "    按姓名", "✓ 按部门", "    最近联系".
            items[i] = (i == currentMode ? "✓ " : "    ") + MODES[i];
        }
        final PopupWindow window = new PopupWindow(context);
        window.setContentView(CreateMenu.buildList(context, items, new CreateMenu.ItemHandler() {
            @Override
            public void onItem(int index) {
                window.dismiss();
                // Picking the mode already in use only closes the menu.
                if (listener != null && index != currentMode) {
                    listener.onItemSelected(index);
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

    /**
     * Same as createPopupWindow; each call builds a new window.
     */
    public PopupWindow createPopup(Context context) {
        return createPopupWindow(context);
    }
}
