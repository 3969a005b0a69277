/*
 * Paints a rounded red shape behind the TextView's own text, with padding and minimum size
 * converted from dp with the screen density.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A small red badge with white text (an unread count).
 */
public class RedCircleTipView extends TextView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RedCircleTipView(Context context) {
        super(context);
        init();
    }

    public RedCircleTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setColor(0xfff24b3f);
        setTextColor(0xffffffff);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        // At density 2 the side padding is 8 px and the minimum size is 36 by 36 px, so one digit
        // gives a circle and longer text stretches it into a pill.
        int h = (int) (4 * density);
        setPadding(h, 0, h, 0);
        setMinWidth((int) (18 * density));
        setMinHeight((int) (18 * density));
        setTextSize(11);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A corner radius of half the height rounds both ends fully; the shape is drawn before
        // super.onDraw so the text lands on top of it.
        float radius = getHeight() / 2f;
        canvas.drawRoundRect(new android.graphics.RectF(0, 0, getWidth(), getHeight()), radius, radius, paint);
        super.onDraw(canvas);
    }
}
