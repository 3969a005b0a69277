package com.elnoren.mobile.shuxiangjinghu.group.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The root of a topic (note, notice) screen: tells its listener when the soft keyboard opens or
 * closes, judged by how much the layout's height shrank.
 */
public class TopicLayout extends RelativeLayout {

    public interface OnKeyboardListener {
        void onKeyboardChanged(boolean shown);
    }

    private OnKeyboardListener keyboardListener;

    public TopicLayout(Context context) {
        super(context);
    }

    public TopicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnKeyboardListener(OnKeyboardListener listener) {
        this.keyboardListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (keyboardListener != null && oldh != 0 && Math.abs(oldh - h) > oldh / 5) {
            keyboardListener.onKeyboardChanged(h < oldh);
        }
    }
}
