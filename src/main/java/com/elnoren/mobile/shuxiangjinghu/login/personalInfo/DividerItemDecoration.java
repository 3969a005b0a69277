/*
 * Draws dividers between the items of a RecyclerView with a linear layout, in one of three looks
 * chosen by constructor: the theme's listDivider drawable at 1 px, a drawable resource sized by
 * its intrinsic height, or a solid colour of a given size. getItemOffsets reserves dividerSize px
 * after each item, and onDraw paints into that gap after each attached child except the last.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * LinearLayout分割线
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Set from the theme by every constructor and replaced by the resource constructor; it is null
     * when the theme defines no listDivider, and then no drawable is painted.
     */
    private Drawable divider;
    /**
     * Only the colour constructor sets this; the theme drawable stays set in that case too, and
     * the colour rectangle is drawn over it with the same bounds.
     */
    private Paint dividerPaint;
    private int orientation;
    //layout排列
    private int dividerSize = 1;
    //分割线高度
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    //系统默认分割线属性

    //系统默认分割线样式
    public DividerItemDecoration(Context context, int orientation) {
        if (orientation != LinearLayoutManager.VERTICAL &&
                orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数");
        }
        this.orientation = orientation;
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
    }

    //自定义分割线（drawable）
    public DividerItemDecoration(Context context, int orientation, int drawableRes) {
        this(context, orientation);
        divider = ContextCompat.getDrawable(context, drawableRes);
        dividerSize = divider.getIntrinsicHeight();
    }

    //自定义分割线（颜色、高度）
    public DividerItemDecoration(Context context, int orientation, int dividerSize, int dividerColor) {
        this(context, orientation);
        this.dividerSize = dividerSize;
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(dividerColor);
        dividerPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 设置分隔线的方法也有很多：这里粒度很小，通过outRect来设置，利用 driver的高度或者宽度带来的偏移量实现。
     * 而这个偏移量能够使得我们在canvas上面画出想要的分隔线。
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // 长度单位 px
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            // The gap is on the right for horizontal lists and at the bottom for vertical ones, in
            // px; the last item also gets the gap, but no line is drawn in it.
            outRect.set(0, 0, dividerSize, 0);
        } else {
            outRect.set(0, 0, 0, dividerSize);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // A vertical list gets horizontal lines under each child, so the draw methods are named
        // after the list direction, not the line.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    //绘制自定义样式
    private void drawVertical(Canvas canvas, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        // With no children this is -1, so the loop doesn't run.
        final int childCount = parent.getChildCount() - 1;
        //最后一条分割线不画
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            // A child ending at y=120 with a 4 px bottom margin and dividerSize 2 gets a line from
            // y=124 to 126, across the padded width.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
            if (dividerPaint != null) {
                canvas.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }

    //绘制自定义样式
    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount() - 1;
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            // Same rule turned sideways: the line starts after the child's right edge plus its
            // right margin and spans the padded height.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
            if (dividerPaint != null) {
                canvas.drawRect(left, top, right, bottom, dividerPaint);
            }
        }

    }

}
