/*
 * ListView whose measured height is capped at maxHeight. onMeasure rewrites the height MeasureSpec
 * before ListView measures, so the list never grows taller than the cap even when its items would
 * need more. The cap starts as the DensityUtils result for 373dp and can be replaced through
 * setMaxHeight.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.elnoren.core.util.DensityUtils;

/**
 * 带最大高度限制的ListView
 */
public class MaxHeightListView extends ListView {

    /**
     * Held in pixels, because it is compared directly with MeasureSpec sizes.
     */
    private int maxHeight;

    public MaxHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMaxHeight();
    }

    public MaxHeightListView(Context context) {
        super(context);
        initMaxHeight();
    }

    private void initMaxHeight() {
        // 初始化最大高度
        maxHeight = DensityUtils.dp2px(getContext(), 373.0f);
    }

    /**
     * Takes a pixel value, which is read at the next measure pass; nothing here requests a new
     * layout.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        Log.d("MaxHeightListView", "onMeasure heightSize is " + heightSize + " | mMaxHeight is " + maxHeight);

        // In EXACTLY and AT_MOST the size is capped at maxHeight and the mode is kept; UNSPECIFIED
        // becomes AT_MOST maxHeight. For example, AT_MOST 800px with a maxHeight of 600px becomes
        // AT_MOST 600px, and a smaller size passes through unchanged.
        if (heightMode == View.MeasureSpec.EXACTLY) {
            Log.d("MaxHeightListView", "heightMode == View.MeasureSpec.EXACTLY");
            heightSize = heightSize > maxHeight ? maxHeight : heightSize;
        }
        if (heightMode == View.MeasureSpec.UNSPECIFIED) {
            Log.d("MaxHeightListView", "heightMode == View.MeasureSpec.UNSPECIFIED");
            heightSize = maxHeight;
            heightMode = View.MeasureSpec.AT_MOST;
        }
        if (heightMode == View.MeasureSpec.AT_MOST) {
            Log.d("MaxHeightListView", "heightMode == View.MeasureSpec.AT_MOST");
            heightSize = heightSize > maxHeight ? maxHeight : heightSize;
        }
        // The rebuilt spec goes to ListView's own measure; an EXACTLY spec stays exact at the
        // capped size even when the content is shorter.
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(heightSize, heightMode);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
