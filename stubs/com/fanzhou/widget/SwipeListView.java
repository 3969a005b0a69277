// Stand-in for the maker's widget library (com.fanzhou.widget): refreshable, paging list whose ViewSwipeListItem rows slide left to show their action buttons.
package com.fanzhou.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class SwipeListView extends PullToRefreshAndLoadListView {
    /** Rows do not slide. */
    public static final int MODE_NONE = 0;
    /** Rows slide left to show their actions. */
    public static final int MODE_SWIPE = 1;
    public static final int MODE_DEFAULT = MODE_SWIPE;
    public static final int SWIPE_MODE = MODE_SWIPE;
    public static final int SWIPE_MODE_DEFAULT = MODE_SWIPE;
    public static final int DEFAULT_SWIPE_MODE = MODE_SWIPE;
    public static final int SWIPE_MODE_ENABLED = MODE_SWIPE;
    public static final int SWIPE_MODE_LEFT = MODE_SWIPE;
    public static final int SLIDE_MODE = MODE_SWIPE;

    private int swipeMode = MODE_SWIPE;
    private boolean swipeEnabled = true;
    private boolean openOnLongClick;
    private boolean multiOpen;
    private int slidePosition = INVALID_POSITION;
    private final int touchSlop;

    private ViewSwipeListItem touchedItem;
    private float downX;
    private float downY;
    private int startOffset;
    private boolean swiping;
    private boolean swallowGesture;
    private final Runnable longPressOpen = new Runnable() {
        @Override
        public void run() {
            if (touchedItem != null && !swiping) {
                openItem(touchedItem);
            }
        }
    };

    public SwipeListView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        closeRowsOnRecycle();
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        closeRowsOnRecycle();
    }

    public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        closeRowsOnRecycle();
    }

    private void closeRowsOnRecycle() {
        setRecyclerListener(new RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                if (view instanceof ViewSwipeListItem) {
                    ((ViewSwipeListItem) view).closeNow();
                }
            }
        });
    }

    // ---- settings ----

    public void setSwipeMode(int mode) {
        this.swipeMode = mode;
        if (mode == MODE_NONE) {
            closeOpenedItems();
        }
    }

    public void setSwipeMode(SwipeMode mode) {
        setSwipeMode(mode == SwipeMode.DISABLED ? MODE_NONE : MODE_SWIPE);
    }

    public void setMode(int mode) {
        setSwipeMode(mode);
    }

    public void setSlideMode(int mode) {
        setSwipeMode(mode);
    }

    public int getSwipeMode() {
        return swipeMode;
    }

    public void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
        if (!enabled) {
            closeOpenedItems();
        }
    }

    public void setSlideLocked(boolean locked) {
        setSwipeEnabled(!locked);
    }

    /** Turns sliding rows on. */
    public void setupSwipe() {
        swipeMode = MODE_SWIPE;
        swipeEnabled = true;
    }

    /** A long press also opens the row's actions. */
    public void setOpenLongClickMod(boolean open) {
        this.openOnLongClick = open;
    }

    public void setOpenOnLongPress(boolean open) {
        setOpenLongClickMod(open);
    }

    /** Whether several rows may stand open at once. */
    public void setMultiOpenEnabled(boolean enabled) {
        this.multiOpen = enabled;
    }

    public void setThemeMode(int mode) {
        setThemeMode(mode != 0);
    }

    public void setThemeMode(boolean night) {
        setHeaderNightMode(night);
        setCacheColorHint(night ? Color.BLACK : Color.TRANSPARENT);
    }

    /** Index of the first visible data row (headers not counted). */
    public int getFirstItemIndex() {
        return Math.max(0, getFirstVisiblePosition() - getHeaderViewsCount());
    }

    private boolean canSwipe() {
        return swipeEnabled && swipeMode != MODE_NONE;
    }

    // ---- opened rows ----

    public boolean hasOpenedItem() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ViewSwipeListItem && ((ViewSwipeListItem) child).isOpen()) {
                return true;
            }
        }
        return false;
    }

    public void closeOpenedItems() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ViewSwipeListItem) {
                ((ViewSwipeListItem) child).close();
            }
        }
    }

    public void closeOpenedItem() {
        closeOpenedItems();
    }

    public void closeSlideItem() {
        closeOpenedItems();
    }

    public void closeSwipe() {
        closeOpenedItems();
    }

    /** Closes every row at once (no animation). */
    public void resetSwipe() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ViewSwipeListItem) {
                ((ViewSwipeListItem) child).closeNow();
            }
        }
    }

    public void closeSlide() {
        closeOpenedItems();
    }

    public void closeSwipeMenu() {
        closeOpenedItems();
    }

    public void resetState() {
        resetSwipe();
    }

    public void resetItemState() {
        resetSwipe();
    }

    /** Chooses the row (adapter position, headers counted) that openSlide opens. */
    public void setSlidePosition(int position) {
        this.slidePosition = position;
    }

    /** Opens the actions of the row chosen with setSlidePosition. */
    public void openSlide() {
        View child = getChildAt(slidePosition - getFirstVisiblePosition());
        if (canSwipe() && child instanceof ViewSwipeListItem && ((ViewSwipeListItem) child).isSlideable()) {
            openItem((ViewSwipeListItem) child);
        }
    }

    private void openItem(ViewSwipeListItem item) {
        if (!multiOpen) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != item && child instanceof ViewSwipeListItem) {
                    ((ViewSwipeListItem) child).close();
                }
            }
        }
        item.open();
    }

    private ViewSwipeListItem itemAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        if (child instanceof ViewSwipeListItem && ((ViewSwipeListItem) child).isSlideable()) {
            return (ViewSwipeListItem) child;
        }
        return null;
    }

    // ---- touch ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                swallowGesture = false;
                touchedItem = canSwipe() ? itemAt(downX, downY) : null;
                if (hasOpenedItem() && (touchedItem == null || !touchedItem.isOpen())) {
                    // A tap outside the open row only closes it.
                    closeOpenedItems();
                    swallowGesture = true;
                    return true;
                }
                if (touchedItem != null && openOnLongClick) {
                    postDelayed(longPressOpen, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchedItem != null && startSwipeIfHorizontal(ev)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPressOpen);
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean startSwipeIfHorizontal(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
            removeCallbacks(longPressOpen);
        }
        if (!swiping && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            swiping = true;
            startOffset = touchedItem.getOffset();
            downX = ev.getX();
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return swiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (swallowGesture) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                swallowGesture = false;
            }
            return true;
        }
        if (touchedItem != null && !swiping && action == MotionEvent.ACTION_MOVE) {
            startSwipeIfHorizontal(ev);
        }
        if (swiping) {
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    touchedItem.setOffset(startOffset + (int) (downX - ev.getX()));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (touchedItem.getOffset() > touchedItem.getActionWidth() / 2) {
                        openItem(touchedItem);
                    } else {
                        touchedItem.close();
                    }
                    swiping = false;
                    touchedItem = null;
                    break;
            }
            return true;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            removeCallbacks(longPressOpen);
        }
        return super.onTouchEvent(ev);
    }
}
