/*
 * Places children left to right in rows, and starts a new row when the next child would pass the
 * content width. onMeasure and onLayout run the same wrapping walk, so their row breaks agree, and
 * onLayout reuses the sizes that onMeasure recorded. The three spacing fields are pixel values:
 * the constructor derives them from dp, and each setter asks for a new layout. Measuring
 * overwrites every visible child's padding with these values.
 */
package com.elnoren.mobile.shuxiangjinghu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** Lays its children out in rows, wrapping to a new row when one is full (tags, receivers). */
public class WordWrapView extends ViewGroup {

    /**
     * Pixels, not dp: at density 2.0 the constructor sets paddingHor to 20, paddingVertical to 8
     * and textMargin to 16; the int cast truncates any fraction.
     */
    private int paddingHor;
    private int paddingVertical;
    private int textMargin;

    public WordWrapView(Context context) {
        this(context, null);
    }

    public WordWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        paddingHor = (int) (10 * density);
        paddingVertical = (int) (4 * density);
        textMargin = (int) (8 * density);
    }

    /** Horizontal padding inside each child. */
    public void setPaddingHor(int paddingHor) {
        this.paddingHor = paddingHor;
        requestLayout();
    }

    /** Vertical padding inside each child. */
    public void setPaddingVertical(int paddingVertical) {
        this.paddingVertical = paddingVertical;
        requestLayout();
    }

    /** Space between children. */
    public void setTextMargin(int textMargin) {
        this.textMargin = textMargin;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is the spec's size whatever its mode, and rows wrap within that width less the
        // horizontal padding.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int available = width - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int rowHeight = 0;
        int height = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A GONE child takes neither space nor margin; onLayout skips the same children, so
            // both walks break rows at the same places.
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Any padding set on a child elsewhere is replaced here on every measure pass.
            child.setPadding(paddingHor, paddingVertical, paddingHor, paddingVertical);
            child.measure(MeasureSpec.makeMeasureSpec(available, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            // The x > 0 test never wraps the first child of a row, so a child as wide as the row
            // sits alone on it. With available 300, margin 16 and children 120 wide: x becomes
            // 136, then 272, and the third child wraps because 272 + 120 > 300.
            if (x > 0 && x + w > available) {
                // The margin also serves as the vertical gap between rows.
                height += rowHeight + textMargin;
                x = 0;
                rowHeight = 0;
            }
            x += w + textMargin;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // This closes the last row; with no visible children the height is just the top and bottom
        // padding.
        height += rowHeight + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // This must give the same width as onMeasure, or the rows would break differently from how
        // they were measured.
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > 0 && x + w > available) {
                y += rowHeight + textMargin;
                x = 0;
                rowHeight = 0;
            }
            // Each child is top-aligned in its row.
            child.layout(getPaddingLeft() + x, y, getPaddingLeft() + x + w, y + h);
            x += w + textMargin;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
