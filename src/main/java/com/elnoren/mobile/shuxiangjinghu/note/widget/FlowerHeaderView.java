/*
 * A horizontal header row with a title that fills the width and a red count badge on the right,
 * padded by 12 density-independent pixels.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * List header of the note dynamics that opens the replies to me, with the count of new replies
 * (hidden at 0).
 */
public class FlowerHeaderView extends LinearLayout {
    private TextView titleView;
    private TextView countView;

    public FlowerHeaderView(Context context) {
        super(context);
        init(context);
    }

    public FlowerHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Converted from dp to pixels. At a density of 2.0 this gives 24 px, and the badge's side
        // padding is half that, 12 px.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setText("回复我的");
        titleView.setTextSize(16);
        // Width 0 with weight 1 makes the title take all the space the badge leaves, which pushes
        // the badge to the right edge.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        countView = new TextView(context);
        countView.setTextColor(0xffffffff);
        countView.setBackgroundColor(0xffff4f4f);
        countView.setPadding(pad / 2, 0, pad / 2, 0);
        addView(countView);
        // The badge starts hidden until a positive count is set.
        setCount(0);
    }

    public void setCount(int count) {
        // Counts above 99 are capped in the text, so 150 shows "99+" and 7 shows "7". Zero or
        // negative hides the badge.
        if (count > 0) {
            countView.setText(count > 99 ? "99+" : String.valueOf(count));
            countView.setVisibility(VISIBLE);
        } else {
            countView.setVisibility(GONE);
        }
    }
}
