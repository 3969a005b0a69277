/*
 * Lets sliding be turned off at run time. While forbidSlide is true, both touch callbacks return
 * false at once, so touches are neither intercepted from children nor consumed, and the parent's
 * handling is skipped.
 */
package com.elnoren.mobile.shuxiangjinghu.search.widget;

import android.content.Context;
import android.view.MotionEvent;

import com.elnoren.core.widget.SwipeBackLayout;

/** A swipe-back frame whose sliding can be switched off. */
public class SwipeBackFrame extends SwipeBackLayout {

    private boolean forbidSlide;

    public SwipeBackFrame(Context context) {
        super(context);
    }

    public void setForbidSlide(boolean forbidSlide) {
        this.forbidSlide = forbidSlide;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !forbidSlide && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !forbidSlide && super.onTouchEvent(ev);
    }
}
