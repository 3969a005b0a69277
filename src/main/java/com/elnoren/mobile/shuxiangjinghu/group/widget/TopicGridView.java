/*
 * Lays out its children in rows of four equal squares with fixed gaps, filling them from the
 * adapter through notifyDataSetChanged, which offers the child at each index as the convertView
 * and trims extras. onMeasure picks the cell size from the given width and the height from the row
 * count. onLayout then places each child by index at that measured size, so it depends on
 * onMeasure having run first. The click and long-click listeners are read when the touch happens,
 * so they may be set at any time.
 */
package com.elnoren.mobile.shuxiangjinghu.group.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A grid of square cells (the pictures of a topic being written), four to a row, built from an
 * adapter; taps and long presses reach the listeners with the cell's position.
 */
public class TopicGridView extends ViewGroup {

    public interface Adapter {
        int getCount();

        View getView(View convertView, int position);
    }

    public interface GridAdapter extends Adapter {
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnGridItemClickListener extends OnItemClickListener {
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }

    public interface OnGridItemLongClickListener extends OnItemLongClickListener {
    }

    private static final int COLUMNS = 4;
    private final int spacing;
    private Adapter adapter;
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;

    public TopicGridView(Context context) {
        this(context, null);
    }

    public TopicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Six dp between cells, across and down, turned into pixels once.
        spacing = (int) (6 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdpter(Adapter adapter) {
        this.adapter = adapter;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.longClickListener = listener;
    }

    /** Rebuilds the cells from the adapter, reusing the views already there. */
    public void notifyDataSetChanged() {
        if (adapter == null) {
            removeAllViews();
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // The current child at this index is offered for reuse; past the child count the
            // adapter gets null.
            View old = i < getChildCount() ? getChildAt(i) : null;
            View view = adapter.getView(old, i);
            if (view != old) {
                if (old != null) {
                    removeViewAt(i);
                }
                // addView fails on a view that still has a parent, so a view handed back from
                // elsewhere is detached first.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                addView(view, i);
            }
            final int position = i;
            // Listeners are set again on every rebuild, so each reports the view's current index.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(v, position);
                    }
                }
            });
            view.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // With no listener, false leaves the long press unconsumed.
                    return longClickListener != null && longClickListener.onItemLongClick(v, position);
                }
            });
        }
        // Removes children beyond the new count, from the end.
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        // The row count, and with it the height, may have changed, so a new measure pass is asked
        // for.
        requestLayout();
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Width minus padding and the three gaps, split four ways: with width 1080, no padding and
        // spacing 18, the cell is (1080 - 54) / 4 = 256; the max keeps it from going negative on
        // narrow widths.
        int cell = Math.max(0, (width - getPaddingLeft() - getPaddingRight() - spacing * (COLUMNS - 1)) / COLUMNS);
        int count = getChildCount();
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // Rounds up, so 5 cells need 2 rows.
        int rows = (count + COLUMNS - 1) / COLUMNS;
        // Gaps fall only between rows: 2 rows of 256 with spacing 18 give 530 plus padding; with
        // no children the height is just the padding.
        int height = getPaddingTop() + getPaddingBottom() + rows * cell + Math.max(0, rows - 1) * spacing;
        // The width is taken as given whatever the spec mode; resolveSize fits the height to the
        // parent's limit.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Every child was measured to the same cell size, so its measured width is the cell.
            int cell = child.getMeasuredWidth();
            // Column from i % 4 and row from i / 4: index 5 goes to column 1, row 1.
            int x = getPaddingLeft() + (i % COLUMNS) * (cell + spacing);
            int y = getPaddingTop() + (i / COLUMNS) * (cell + spacing);
            child.layout(x, y, x + cell, y + cell);
        }
    }
}
