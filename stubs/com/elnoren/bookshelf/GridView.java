// Stand-in for the maker's book-shelf module (com.elnoren.bookshelf): the shelf grid whose items are reordered by dragging.
package com.elnoren.bookshelf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A grid in which a long press picks an item up and a release drops it at the item under the
 * finger. The listener hears the start, each change of the target and the drop. Positions set
 * with setUndragablePositions can be neither picked up nor dropped on.
 */
public class GridView extends android.widget.GridView {

    public interface OnItemDragListener {
        void onDragStart(int position);

        void onDragMove(int from, int to);

        void onDrop(int from, int to);
    }

    private OnItemDragListener dragListener;
    private int[] undragablePositions = new int[0];
    private int dragFrom = INVALID_POSITION;
    private int dragTo = INVALID_POSITION;

    public GridView(Context context) {
        super(context);
        init();
    }

    public GridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (dragListener == null || !isDragable(position)) {
                    return false;
                }
                dragFrom = position;
                dragTo = position;
                dragListener.onDragStart(position);
                return true;
            }
        });
    }

    public void setOnDragListener(OnItemDragListener listener) {
        this.dragListener = listener;
    }

    public void setUndragablePositions(int[] positions) {
        this.undragablePositions = positions != null ? positions : new int[0];
    }

    boolean isDragable(int position) {
        if (position == INVALID_POSITION) {
            return false;
        }
        for (int p : undragablePositions) {
            if (p == position) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragFrom == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (position != dragTo && isDragable(position)) {
                    dragTo = position;
                    dragListener.onDragMove(dragFrom, dragTo);
                }
                return true;
            case MotionEvent.ACTION_UP:
                int from = dragFrom;
                int to = dragTo;
                dragFrom = INVALID_POSITION;
                dragTo = INVALID_POSITION;
                if (from != to) {
                    dragListener.onDrop(from, to);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragFrom = INVALID_POSITION;
                dragTo = INVALID_POSITION;
                return true;
            default:
                return true;
        }
    }
}
