// Stand-in for the maker's widget library (com.fanzhou.widget): popup menu of text items shown at a view; a tap reports the item's text.
package com.fanzhou.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ActionMenu {
    public interface OnActionListener {
        void onAction(String value);
    }

    private final List<String> items = new ArrayList<>();
    private Context context;
    private PopupWindow popup;
    private OnActionListener actionListener;

    public ActionMenu() {
    }

    public void setItems(Context context, List<String> items) {
        this.context = context;
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public String getItem(int position) {
        return items.get(position);
    }

    public void setOnItemSelectedListener(OnActionListener listener) {
        this.actionListener = listener;
    }

    /** A tap on an item; subclasses pass it on to their own listeners. */
    protected void onItemTapped(int position) {
        if (actionListener != null) {
            actionListener.onAction(items.get(position));
        }
    }

    /** Shows the menu below the anchor, aligned by the given gravity (Gravity.RIGHT: right edges). */
    public void show(View anchor, int gravity) {
        dismiss();
        if (context == null) {
            context = anchor.getContext();
        }
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            TextView itemView = new TextView(context);
            itemView.setText(items.get(i));
            itemView.setTextColor(Color.DKGRAY);
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            itemView.setGravity(Gravity.CENTER_VERTICAL);
            itemView.setPadding((int) (16 * density), 0, (int) (24 * density), 0);
            itemView.setMinHeight((int) (48 * density));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemTapped(position);
                }
            });
            list.addView(itemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOutsideTouchable(true);
        popup.setElevation(8 * density);
        int xoff = 0;
        if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
            list.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            xoff = anchor.getWidth() - list.getMeasuredWidth();
        }
        popup.showAsDropDown(anchor, xoff, 0);
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    public void dismiss() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        popup = null;
    }
}
