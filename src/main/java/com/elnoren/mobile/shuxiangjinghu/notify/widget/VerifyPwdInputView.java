/*
 * Keeps up to six typed characters in a buffer and shows them as a row of six square boxes, one
 * dot per character, so the password itself never appears on screen. Callers feed it with addText
 * and deleteText and read it back with getText; every change redraws all the boxes through
 * refresh.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;

/**
 * A row of boxes that shows a password as it is typed elsewhere: each typed character fills the
 * next box with a dot, deleteText empties the last filled one.
 */
public class VerifyPwdInputView extends LinearLayout {
    private static final int MAX_LENGTH = 6;
    private final StringBuilder text = new StringBuilder();
    private TextView[] boxes;

    public VerifyPwdInputView(Context context) {
        super(context);
        init(context);
    }

    public VerifyPwdInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        boxes = new TextView[MAX_LENGTH];
        float density = context.getResources().getDisplayMetrics().density;
        // Boxes are 40dp square and 6dp apart. At density 2 that is 80px boxes with 12px gaps, and
        // the first box has no left margin so the row starts flush.
        int size = (int) (40 * density);
        for (int i = 0; i < MAX_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(20);
            box.setBackgroundResource(R.drawable.bg_btn_common_border_blue_transparent);
            LayoutParams lp = new LayoutParams(size, size);
            lp.leftMargin = i == 0 ? 0 : (int) (6 * density);
            addView(box, lp);
            boxes[i] = box;
        }
    }

    public void addText(String s) {
        // Characters past the sixth are dropped: with "12" held, addText("34567") keeps "123456"
        // and ignores the "7". s must not be null, or s.length() throws.
        for (int i = 0; i < s.length() && text.length() < MAX_LENGTH; i++) {
            text.append(s.charAt(i));
        }
        refresh();
    }

    public void deleteText() {
        // On an empty buffer nothing is removed, but the boxes are still redrawn.
        if (text.length() > 0) {
            text.deleteCharAt(text.length() - 1);
        }
        refresh();
    }

    public String getText() {
        return text.toString();
    }

    private void refresh() {
        for (int i = 0; i < boxes.length; i++) {
            boxes[i].setText(i < text.length() ? "●" : "");
        }
    }
}
