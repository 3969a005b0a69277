/*
 * A TextView whose next measure pass can be forced to a preset width and height, after which it
 * measures normally again. Callers set setMaxNameWidth and setNameHeight before a layout pass. The
 * width acts as a one-shot switch that onMeasure clears.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 用于显示名字，可限定名字控件的显示宽度
 */

public class NameTextView extends TextView {
    private int maxNameWidth;
    private int nameHeight;

    public NameTextView(Context context) {
        super(context);
    }

    public NameTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NameTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxNameWidth(int maxNameWidth) {
        this.maxNameWidth = maxNameWidth;
    }

    public void setNameHeight(int nameHeight) {
        this.nameHeight = nameHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A width of 0 or less keeps the normal TextView measurement. nameHeight defaults to 0, so
        // it must be set as well or the forced pass measures 0 pixels tall.
        if (maxNameWidth > 0) {
            this.setMeasuredDimension(maxNameWidth, nameHeight);//按指定宽高测量一次
            maxNameWidth = 0;//之后恢复默认测量
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
