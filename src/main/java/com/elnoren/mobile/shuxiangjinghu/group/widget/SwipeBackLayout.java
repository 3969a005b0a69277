package com.elnoren.mobile.shuxiangjinghu.group.widget;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The root of a screen that closes with a swipe to the right: the content follows the finger,
 * and when it is let go past a third of the width (or flung) the listener's onSwipeBack runs.
 * With screen edge on, only a drag that starts at the left edge counts; forbidding the slide
 * turns it off.
 */
public class SwipeBackLayout extends FrameLayout {

    public interface SwipeListener {
        void onSwipeBack();
    }

    private final ViewDragHelper dragHelper;
    private SwipeListener swipeListener;
    private boolean forbidSlide;
    private boolean screenEdge = true;
    private boolean finished;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return !forbidSlide && !screenEdge && child == getChildAt(0);
            }

            @Override
            public void onEdgeDragStarted(int edgeFlags, int pointerId) {
                if (!forbidSlide && getChildCount() > 0) {
                    dragHelper.captureChildView(getChildAt(0), pointerId);
                }
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.max(0, Math.min(left, getWidth()));
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getWidth();
            }

            @Override
            public void onViewReleased(View child, float xvel, float yvel) {
                boolean back = child.getLeft() > getWidth() / 3 || xvel > 1000;
                dragHelper.settleCapturedViewAt(back ? getWidth() : 0, 0);
                invalidate();
            }

            @Override
            public void onViewPositionChanged(View child, int left, int top, int dx, int dy) {
                if (left >= getWidth() && !finished) {
                    finished = true;
                    if (swipeListener != null) {
                        swipeListener.onSwipeBack();
                    }
                }
            }
        });
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void setSwipeListener(SwipeListener listener) {
        this.swipeListener = listener;
    }

    public void setForbidSlide(boolean forbid) {
        this.forbidSlide = forbid;
    }

    /** True: only a drag from the left edge closes the screen; false: a drag anywhere. */
    public void setScreenEdge(boolean screenEdge) {
        this.screenEdge = screenEdge;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (forbidSlide) {
            return super.onInterceptTouchEvent(ev);
        }
        try {
            return dragHelper.shouldInterceptTouchEvent(ev);
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (forbidSlide) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }
}
