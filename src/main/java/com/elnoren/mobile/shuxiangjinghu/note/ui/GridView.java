package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid whose cells can be dragged to another place: a long press picks a cell up, moving the
 * finger over another cell moves it there (the listener's onItemMoved(from, to)), lifting drops it
 * (GridUpdateTask lays the cells out again).
 */
public class GridView extends android.widget.GridView {

    /** Told how a drag goes. */
    public interface OnItemDragListener {
        /** A drag ended on the index. */
        void onDragFinished(int index);

        /** The grid scrolled by the amount while the cell of the index was dragged. */
        void onDragScroll(int scroll, int fromIndex);

        /** The dragged cell moved from one index to another. */
        void onItemMoved(int fromIndex, int toIndex);
    }

    /** A cell of the grid: the child view with its column and row. */
    class Cell {
        final View view;
        int column;
        int row;

        Cell(View view, int column, int row) {
            this.view = view;
            this.column = column;
            this.row = row;
        }

        void reset() {
            if (view != null) {
                view.setTranslationX(0);
                view.setTranslationY(0);
                view.setAlpha(1f);
            }
        }
    }

    OnItemDragListener listener;
    int position = AdapterView.INVALID_POSITION;
    boolean needsLayout;
    View placeholder;
    final List<Cell> cells = new ArrayList<Cell>();
    int columns = 4;
    int horizontalSpacing;
    int verticalSpacing;
    private boolean dragging;
    private int lastY;

    public GridView(Context context) {
        super(context);
        init();
    }

    public GridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
                startDrag(view, pos);
                return true;
            }
        });
    }

    public void setOnDragListener(OnItemDragListener listener) {
        this.listener = listener;
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        if (numColumns > 0) {
            columns = numColumns;
        }
    }

    @Override
    public void setHorizontalSpacing(int spacing) {
        super.setHorizontalSpacing(spacing);
        horizontalSpacing = spacing;
    }

    @Override
    public void setVerticalSpacing(int spacing) {
        super.setVerticalSpacing(spacing);
        verticalSpacing = spacing;
    }

    private void startDrag(View view, int pos) {
        dragging = true;
        position = pos;
        placeholder = view;
        view.setAlpha(0.5f);
        updateCells(columns, horizontalSpacing, verticalSpacing);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int target = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (target != AdapterView.INVALID_POSITION && target != position) {
                    if (listener != null) {
                        listener.onItemMoved(position, target);
                    }
                    position = target;
                    needsLayout = true;
                }
                int y = (int) ev.getY();
                if (lastY != 0 && listener != null) {
                    listener.onDragScroll(y - lastY, position);
                }
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                lastY = 0;
                post(new GridUpdateTask(this));
                return true;
            default:
                return true;
        }
    }

    /**
     * Takes the cells again from the visible children, with their column and row; after a drag
     * every cell is shown in full again.
     */
    void updateCells(int columns, int horizontalSpacing, int verticalSpacing) {
        this.columns = columns > 0 ? columns : 1;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        cells.clear();
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            int pos = first + i;
            View child = getChildAt(i);
            // A cell hidden or faded while dragged is shown again once the cells are rebuilt.
            if (!dragging) {
                child.setVisibility(VISIBLE);
                child.setAlpha(1f);
            }
            cells.add(new Cell(child, pos % this.columns, pos / this.columns));
        }
        if (needsLayout) {
            needsLayout = false;
            requestLayout();
        }
    }
}
