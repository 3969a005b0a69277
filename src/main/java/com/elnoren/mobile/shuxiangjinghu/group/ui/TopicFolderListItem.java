/*
 * A horizontal row whose extra children sit beside the main view and are revealed by scrolling the
 * row's content left. A drag of more than 20 px is caught in onInterceptTouchEvent and settled on
 * lift in onTouchEvent as open or close.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A folder row that slides left to show its update and delete actions (when allowed) and slides
 * back with close().
 */
public class TopicFolderListItem extends LinearLayout {
    private boolean canSlide;
    private boolean opened;
    private float downX;

    public TopicFolderListItem(Context context) {
        super(context);
    }

    public TopicFolderListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanSlide(boolean canSlide) {
        this.canSlide = canSlide;
        // Turning sliding off also snaps an open row shut.
        if (!canSlide) {
            close(false);
        }
    }

    /** Width of the action buttons behind the row. */
    private int actionsWidth() {
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Sums the widths of the visible children other than the main view. For example,
            // buttons of 80 and 120 px give 200, the scroll needed to show both.
            if (child.getId() != com.elnoren.mobile.shuxiangjinghu.R.id.mainview && child.getVisibility() == VISIBLE) {
                width += child.getWidth();
            }
        }
        return width;
    }

    public void open() {
        if (canSlide) {
            opened = true;
            scrollTo(actionsWidth(), 0);
        }
    }

    /**
     * Jumps back at once; the animate flag has no effect here.
     */
    public void close(boolean animate) {
        opened = false;
        scrollTo(0, 0);
    }

    public boolean isOpened() {
        return opened;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canSlide) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > 20) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canSlide) {
            return super.onTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // A left drag of more than 20 px opens the row and a right drag of more than 20 px
            // closes it; anything shorter keeps the state. Every event is consumed while sliding
            // is allowed.
            if (downX - ev.getX() > 20) {
                open();
            } else if (ev.getX() - downX > 20) {
                close(true);
            }
        }
        return true;
    }
}
