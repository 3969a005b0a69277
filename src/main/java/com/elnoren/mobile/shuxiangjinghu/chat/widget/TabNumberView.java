/*
 * Shows a tab's unread count on the red badge and watches for a drag: the touch-down point is
 * stored, and on release the drag length decides whether the badge is hidden and the clear
 * listener is called.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The unread count on a main tab. Dragging it away (further than its own size) clears all
 * unread messages through the clear listener.
 */
public class TabNumberView extends RedCircleTipView {

    public interface OnClearListener {
        void onClear();
    }

    private OnClearListener clearListener;
    private float downX;
    private float downY;

    public TabNumberView(Context context) {
        super(context);
    }

    public TabNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClearListener(OnClearListener listener) {
        this.clearListener = listener;
    }

    /** Shows the count; empty or "0" hides the badge. */
    public void setNumText(String text) {
        if (TextUtils.isEmpty(text) || "0".equals(text)) {
            setText("");
            setVisibility(GONE);
        } else {
            setText(text);
            setVisibility(VISIBLE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                // Returning true for the down event is what makes this view receive the later up
                // event.
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // The drag must be longer than twice the badge's larger side. For a 36 by 36 px
                // badge the limit is 72 px, so moving 60 right and 50 down (about 78 px) clears,
                // while moving 50 and 40 (about 64 px) does not; comparing squares avoids a square
                // root.
                float limit = Math.max(getWidth(), getHeight()) * 2f;
                // Without a clear listener nothing is hidden and the count stays.
                if (dx * dx + dy * dy > limit * limit && clearListener != null) {
                    setNumText(null);
                    clearListener.onClear();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
