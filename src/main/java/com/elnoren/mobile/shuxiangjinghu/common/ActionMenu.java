/*
 * Builds a vertical popup of white text rows on a dark background and shows it as a drop-down
 * under an anchor view. init must run before show, dismiss or getPopupWindow have a popup to work
 * on. A tapped row hands the popup and its text to the listener, which is left to close it.
 */
package com.elnoren.mobile.shuxiangjinghu.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/** A small pop-up menu of text items under an anchor; a picked item goes to the listener. */
public class ActionMenu {

    public interface PopupMenuItemListener {
        void onMenuItemSelected(PopupWindow menu, String item);
    }

    private PopupWindow popupWindow;

    public void init(Context context, List<String> items, final PopupMenuItemListener listener) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFF333333);
        // Padding of 16 by 10 dp turned into pixels: at density 2 that is 32 by 20.
        float density = context.getResources().getDisplayMetrics().density;
        int padH = (int) (16 * density);
        int padV = (int) (10 * density);
        // A focusable popup; with the background drawable and outside-touchable set below, a touch
        // outside it closes it.
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        for (final String item : items) {
            TextView text = new TextView(context);
            text.setText(item);
            text.setTextColor(0xFFFFFFFF);
            text.setGravity(Gravity.CENTER);
            text.setPadding(padH, padV, padH, padV);
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener the popup stays open until the listener closes it; without
                    // one, a tap only closes it.
                    if (listener != null) {
                        listener.onMenuItemSelected(popupWindow, item);
                    } else {
                        popupWindow.dismiss();
                    }
                }
            });
            layout.addView(text);
        }
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void show(View anchor) {
        if (popupWindow != null) {
            popupWindow.showAsDropDown(anchor);
        }
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
