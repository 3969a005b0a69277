// Stand-in for the maker's widget library (com.fanzhou.widget): layout that follows a swipe to the right and then finishes its activity.
package com.fanzhou.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    private final int touchSlop;
    private boolean swipeEnabled = true;
    private PullToRefreshView.OnRefreshListener swipeBackListener;
    private Runnable swipeBackAction;
    private float downX;
    private float downY;
    private boolean dragging;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Turns the gesture on. */
    public void setup() {
        swipeEnabled = true;
    }

    void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
    }

    /** Told of each swipe back, before the activity finishes. */
    public void setOnSwipeBackListener(PullToRefreshView.OnRefreshListener listener) {
        this.swipeBackListener = listener;
    }

    /** Replaces finishing the activity (used by SwipeBackHelper). */
    void setSwipeBackAction(Runnable action) {
        this.swipeBackAction = action;
    }

    /** Puts the view into this layout, in the place that it held, and returns the layout. */
    public View wrap(View content) {
        ViewGroup parent = (ViewGroup) content.getParent();
        ViewGroup.LayoutParams params = content.getLayoutParams();
        if (parent != null) {
            int index = parent.indexOfChild(content);
            parent.removeView(content);
            parent.addView(this, index, params);
        } else if (params != null) {
            setLayoutParams(params);
        }
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || getChildCount() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (dx > touchSlop * 2 && dx > Math.abs(dy) * 2) {
                    dragging = true;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || getChildCount() == 0) {
            return false;
        }
        if (!dragging) {
            // Touches that no child took come here directly.
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = ev.getX() - downX;
                    if (dx > touchSlop * 2 && dx > Math.abs(ev.getY() - downY) * 2) {
                        dragging = true;
                    }
                    return true;
                default:
                    return true;
            }
        }
        View content = getChildAt(0);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(Math.max(0, ev.getX() - downX));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && ev.getX() - downX > getWidth() / 3f) {
                    content.animate().translationX(getWidth()).setDuration(150).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            swipedBack();
                        }
                    });
                } else {
                    content.animate().translationX(0).setDuration(150);
                }
                break;
        }
        return true;
    }

    private void swipedBack() {
        if (swipeBackAction != null) {
            swipeBackAction.run();
            getChildAt(0).setTranslationX(0);
            return;
        }
        if (swipeBackListener != null) {
            swipeBackListener.onPullDownRefresh();
        }
        Context context = getContext();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            ((Activity) context).finish();
        } else {
            getChildAt(0).setTranslationX(0);
        }
    }
}
