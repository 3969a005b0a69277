/*
 * Stacks header views above a grid inside one scroll view, so the headers and every grid row
 * scroll together. A long press on an allowed item starts a drag. From then on this view takes the
 * gesture from the grid and maps each move to a grid position. It tells the listener whenever the
 * finger reaches another allowed position, and finger up or cancel ends the drag. The adapter
 * itself is never changed here.
 */
package com.elnoren.mobile.shuxiangjinghu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

/**
 * A grid (with optional header views above it) whose items are reordered by a long press and a
 * drag: the listener is told of the long press, of every move from one position to another and of
 * where the finger is. Positions listed as undraggable neither move nor take others' places.
 */
public class DragGridView extends ScrollView {

    /**
     * onItemMoved gets the previous and the new drag position. onDragOver gets the finger in
     * content coordinates, that is, with the scroll offset added.
     */
    public interface OnDragStateListener {
        void onItemLongPress(int position);

        void onItemMoved(int from, int to);

        void onDragOver(int x, int y);
    }

    private final LinearLayout content;
    private final LinearLayout headers;
    private final GridView grid;
    private OnDragStateListener dragListener;
    private boolean canLongPress = true;
    /**
     * Positions that can neither start a drag nor be moved onto; the setter turns null into an
     * empty array, so this is never null.
     */
    private int[] undragablePositions = new int[0];
    private boolean dragging;
    private int dragPosition = AdapterView.INVALID_POSITION;

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        headers = new LinearLayout(context);
        headers.setOrientation(LinearLayout.VERTICAL);
        content.addView(headers, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Measuring with a huge AT_MOST height makes the grid as tall as all its rows, which
        // leaves the scrolling to the outer view; the shift by two keeps the size clear of the
        // measure spec's two mode bits.
        grid = new GridView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Full height inside the scroll view.
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
            }
        };
        // The column count is read from android:numColumns in the layout; it defaults to 4, which
        // is also what a view built in code gets.
        int columns = attrs == null ? 4
                : attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "numColumns", 4);
        grid.setNumColumns(columns);
        content.addView(grid, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Returning true marks the press as handled; a refused press returns false, and the grid
        // then treats it as it usually would.
        grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (!canLongPress || isUndragable(position)) {
                    return false;
                }
                dragging = true;
                dragPosition = position;
                if (dragListener != null) {
                    dragListener.onItemLongPress(position);
                }
                return true;
            }
        });
    }

    public void addHeaderView(View view) {
        headers.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(ListAdapter adapter) {
        grid.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        grid.setOnItemClickListener(listener);
    }

    public void setOnDragListener(OnDragStateListener listener) {
        this.dragListener = listener;
    }

    public void setIsCanLongPress(boolean canLongPress) {
        this.canLongPress = canLongPress;
    }

    public void setUndragablePositions(int[] positions) {
        this.undragablePositions = positions == null ? new int[0] : positions;
    }

    private boolean isUndragable(int position) {
        for (int p : undragablePositions) {
            if (p == position) {
                return true;
            }
        }
        return false;
    }

    /**
     * While dragging, the gesture is taken from the grid and then consumed in onTouchEvent without
     * calling the scroll view's own handling, so the gesture neither scrolls nor clicks an item.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragging || super.onInterceptTouchEvent(ev);
    }

    /**
     * handleDrag sees every event before normal dispatch; it clears dragging at finger up, so the
     * next gesture dispatches normally again.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (dragging) {
            handleDrag(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragging) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * y becomes a content coordinate by adding the scroll offset, then a grid coordinate by
     * subtracting the grid's and the content's tops. Dragging from 2, a move over 5 reports
     * onItemMoved(2, 5) and makes 5 the drag position. Further moves over 5 report nothing, and
     * neither do moves over gaps or undraggable positions.
     */
    private void handleDrag(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            dragPosition = AdapterView.INVALID_POSITION;
            return;
        }
        if (action != MotionEvent.ACTION_MOVE) {
            return;
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY() + getScrollY();
        if (dragListener != null) {
            dragListener.onDragOver(x, y);
        }
        int gridY = y - grid.getTop() - content.getTop();
        int target = grid.pointToPosition(x - grid.getLeft(), gridY);
        if (target != AdapterView.INVALID_POSITION && target != dragPosition && !isUndragable(target)) {
            int from = dragPosition;
            dragPosition = target;
            if (dragListener != null) {
                dragListener.onItemMoved(from, target);
            }
        }
    }
}
