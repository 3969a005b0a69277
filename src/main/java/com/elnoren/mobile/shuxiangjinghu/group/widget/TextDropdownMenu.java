package com.elnoren.mobile.shuxiangjinghu.group.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A drop-down menu of the given texts under a title bar; a tapped entry closes the menu and its
 * index goes to {@link #onItemClick(int)}.
 */
public abstract class TextDropdownMenu implements View.OnClickListener {

    private final PopupWindow popup;

    protected TextDropdownMenu(Activity activity, String[] labels) {
        LinearLayout menu = new LinearLayout(activity);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(0xff333333);
        float density = activity.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        for (int i = 0; i < labels.length; i++) {
            TextView item = new TextView(activity);
            item.setText(labels[i]);
            item.setTextColor(0xffffffff);
            item.setTextSize(15);
            item.setPadding(pad * 2, pad, pad * 2, pad);
            item.setTag(i);
            item.setOnClickListener(this);
            menu.addView(item);
        }
        popup = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
    }

    public void show(View anchor) {
        popup.showAsDropDown(anchor, 0, 0, Gravity.RIGHT);
    }

    public void dismiss() {
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
        onItemClick((Integer) v.getTag());
    }

    /** Called with the index of the tapped entry, after the menu has closed. */
    protected abstract void onItemClick(int index);
}
