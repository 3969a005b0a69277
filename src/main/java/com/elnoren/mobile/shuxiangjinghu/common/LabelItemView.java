package com.elnoren.mobile.shuxiangjinghu.common;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A list row with an optional icon and a label, used as an entry (e.g. a list header). */
public class LabelItemView extends LinearLayout {

    private ImageView iconView;
    private TextView labelView;

    public LabelItemView(Context context) {
        super(context);
        setup();
    }

    /** Builds the row; calling it again keeps the row as it is. */
    public void setup() {
        if (labelView != null) {
            return;
        }
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        iconView = new ImageView(getContext());
        iconView.setVisibility(GONE);
        LayoutParams iconParams = new LayoutParams(pad * 3, pad * 3);
        iconParams.rightMargin = pad;
        addView(iconView, iconParams);
        labelView = new TextView(getContext());
        labelView.setTextSize(16);
        addView(labelView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
        iconView.setVisibility(VISIBLE);
    }

    public void setLabel(CharSequence label) {
        labelView.setText(label);
    }

    public void setLabelTextColor(int color) {
        labelView.setTextColor(color);
    }

    public void show() {
        setVisibility(View.VISIBLE);
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != iconView || iconView.getDrawable() != null) {
                getChildAt(i).setVisibility(VISIBLE);
            }
        }
    }

    /** Hides the row's content (the row stays in the list with no height). */
    public void hide() {
        setVisibility(View.GONE);
    }
}
