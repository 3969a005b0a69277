package com.elnoren.mobile.shuxiangjinghu.downloadcenter.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A list row that slides left to show the delete button under it. Its first child is the
 * delete button (at the right), its last child the row content that slides.
 */
public class SwipeLeftDeleteItem extends FrameLayout {

    public interface OnSwipeListener {
        void onItemClosed(SwipeLeftDeleteItem item);

        void onItemOpened(SwipeLeftDeleteItem item);

        void onSwipeStart(SwipeLeftDeleteItem item);

        void onSwipeEnd(SwipeLeftDeleteItem item);
    }

    private OnSwipeListener listener;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float startTranslation;
    private boolean swiping;
    private boolean open;

    public SwipeLeftDeleteItem(Context context) {
        this(context, null);
    }

    public SwipeLeftDeleteItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.listener = listener;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private int deleteWidth() {
        return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
    }

    public boolean isOpen() {
        return open;
    }

    public void open(boolean smooth) {
        moveTo(-deleteWidth(), smooth, true);
    }

    public void close(boolean smooth) {
        moveTo(0, smooth, false);
    }

    private void moveTo(float translation, boolean smooth, final boolean opened) {
        View content = content();
        if (content == null) {
            return;
        }
        final boolean changed = open != opened;
        open = opened;
        if (smooth) {
            content.animate().translationX(translation).setDuration(200).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    notifyState(changed, opened);
                }
            }).start();
        } else {
            content.animate().cancel();
            content.setTranslationX(translation);
            notifyState(changed, opened);
        }
    }

    private void notifyState(boolean changed, boolean opened) {
        if (!changed || listener == null) {
            return;
        }
        if (opened) {
            listener.onItemOpened(this);
        } else {
            listener.onItemClosed(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!swiping && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    View content = content();
                    startTranslation = content == null ? 0 : content.getTranslationX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (listener != null) {
                        listener.onSwipeStart(this);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (!swiping || content == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float t = startTranslation + ev.getX() - downX;
                content.setTranslationX(Math.max(-deleteWidth(), Math.min(0, t)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                if (-content.getTranslationX() > deleteWidth() / 2f) {
                    open(true);
                } else {
                    close(true);
                }
                if (listener != null) {
                    listener.onSwipeEnd(this);
                }
                return true;
            default:
                return true;
        }
    }
}
