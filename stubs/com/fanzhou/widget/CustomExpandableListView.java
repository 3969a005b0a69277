// Stand-in for the maker's widget library (com.fanzhou.widget): expandable list with a pull-down refresh header, a load-more footer and sliding rows that can be closed.
package com.fanzhou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

public class CustomExpandableListView extends ExpandableListView {
    private PullHeader header;
    private LoadMoreFooter footer;
    private Runnable refreshAction;
    private Runnable loadAction;
    private boolean hasMoreData = true;
    private boolean loadEnabled;
    private boolean userScrolled;
    private boolean openOnLongClick;
    private ListMode listMode = ListMode.BROWSE;
    private int itemMode = PersonListItemView.MODE_DEFAULT;
    private AbsListView.OnScrollListener externalScrollListener;
    private ViewSwipeListItem pressedItem;
    private final Runnable longPressOpen = new Runnable() {
        @Override
        public void run() {
            if (pressedItem != null) {
                closeOpenedItems();
                pressedItem.open();
            }
        }
    };

    public CustomExpandableListView(Context context) {
        super(context);
        initView();
    }

    public CustomExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /** Adds the refresh header and the load-more footer (once). */
    protected void initView() {
        if (header != null) {
            return;
        }
        header = new PullHeader(this);
        header.setEnabled(false);
        header.callback = new PullHeader.Callback() {
            @Override
            public void onPulled() {
                if (refreshAction != null) {
                    refreshAction.run();
                } else {
                    header.complete();
                }
            }
        };
        footer = new LoadMoreFooter(getContext());
        footer.setOnLoadMoreListener(new LoadMoreFooter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (loadAction != null) {
                    loadAction.run();
                } else {
                    footer.loadComplete();
                }
            }
        });
        addFooterView(footer, null, false);
        updateFooter();
        super.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState != SCROLL_STATE_IDLE) {
                    userScrolled = true;
                }
                if (externalScrollListener != null) {
                    externalScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (externalScrollListener != null) {
                    externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                if (userScrolled && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    userScrolled = false;
                    if (loadEnabled && hasMoreData && !header.isRefreshing()) {
                        footer.loadMore();
                    }
                }
            }
        });
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        externalScrollListener = listener;
    }

    /** Closes open rows and ends a running refresh or page load. */
    protected void clearState() {
        closeOpenedItems();
        if (header != null) {
            header.complete();
            updateFooter();
        }
    }

    // ---- refresh ----

    public void setOnRefreshListener(final ReloadView.ReloadListener listener) {
        refreshAction = listener == null ? null : new Runnable() {
            @Override
            public void run() {
                listener.onReload();
            }
        };
        header.setEnabled(listener != null);
    }

    public void setOnRefreshListener(final RetryView.RetryListener listener) {
        refreshAction = listener == null ? null : new Runnable() {
            @Override
            public void run() {
                listener.onRetry();
            }
        };
        header.setEnabled(listener != null);
    }

    public void setRefreshMode(RefreshMode mode) {
        header.setEnabled(mode == RefreshMode.PULL_FROM_START);
    }

    public void enableRefresh() {
        header.setEnabled(true);
    }

    /** Shows the refreshing header and calls the refresh listener. */
    public void startRefreshing() {
        header.start();
    }

    public boolean isRefreshing() {
        return header.isRefreshing();
    }

    public void onRefreshComplete() {
        header.complete();
    }

    public void finishRefresh() {
        onRefreshComplete();
    }

    public void stopRefreshing() {
        onRefreshComplete();
    }

    // ---- paging ----

    public void setLoadNextPageListener(final ReloadView.ReloadListener listener) {
        loadAction = listener == null ? null : new Runnable() {
            @Override
            public void run() {
                listener.onReload();
            }
        };
        loadEnabled = listener != null;
        updateFooter();
    }

    /** LOAD_MORE turns paging on; BROWSE and SELECT say whether rows are picked (several at once). */
    public void setMode(ListMode mode) {
        if (mode == ListMode.LOAD_MORE) {
            loadEnabled = true;
            updateFooter();
        } else {
            setListMode(mode);
        }
    }

    public void setListMode(ListMode mode) {
        listMode = mode;
        setChoiceMode(mode == ListMode.SELECT ? CHOICE_MODE_MULTIPLE : CHOICE_MODE_NONE);
    }

    public ListMode getListMode() {
        return listMode;
    }

    public void setHasMoreData(boolean hasMore) {
        this.hasMoreData = hasMore;
        // Said after a page has arrived, so the loading state ends here too.
        updateFooter();
    }

    /**
     * A page request has ended.
     * @param hasMore whether more pages follow
     * @param message text for the footer, or null for the usual one
     */
    public void setLoadMore(boolean hasMore, String message) {
        hasMoreData = hasMore;
        loadEnabled = true;
        updateFooter();
        if (message != null) {
            footer.showMessage(message);
        }
    }

    public void showLoading() {
        loadEnabled = true;
        footer.setLoadEnable(true);
        footer.showLoading();
    }

    public void hideLoadMore() {
        loadEnabled = false;
        updateFooter();
    }

    public void loadComplete() {
        updateFooter();
    }

    public void completeLoading() {
        loadComplete();
    }

    public void loadNextPageComplete() {
        loadComplete();
    }

    public void loadNextPageComplete(boolean hasMore, String message) {
        setLoadMore(hasMore, message);
    }

    public void resetLoadState() {
        hasMoreData = true;
        updateFooter();
    }

    private void updateFooter() {
        footer.setLoadEnable(loadEnabled);
        if (hasMoreData) {
            footer.showLoadMore();
        } else {
            footer.showNoMore();
        }
    }

    // ---- rows ----

    /** Tells the adapter that its data has changed. */
    public void notifyDataChanged() {
        if (getExpandableListAdapter() instanceof android.widget.BaseExpandableListAdapter) {
            ((android.widget.BaseExpandableListAdapter) getExpandableListAdapter()).notifyDataSetChanged();
        }
    }

    /** Shows the data again with every group expanded. */
    public void refreshList() {
        updateGroups(true, null);
    }

    /**
     * Shows the data again.
     * @param expandAll whether every group is expanded
     * @param message text for the footer, or null to leave it
     */
    public void updateGroups(boolean expandAll, String message) {
        notifyDataChanged();
        if (expandAll && getExpandableListAdapter() != null) {
            for (int i = 0; i < getExpandableListAdapter().getGroupCount(); i++) {
                expandGroup(i);
            }
        }
        if (message != null) {
            footer.setLoadEnable(true);
            footer.showMessage(message);
        }
    }

    /** The mode of the person rows (PersonListItemView.MODE_DEFAULT or MODE_EDIT); the rows are bound again. */
    public void setItemMode(int mode) {
        itemMode = mode;
        invalidateViews();
    }

    public int getItemMode() {
        return itemMode;
    }

    /** A long press also opens the row's actions. */
    public void setOpenLongClickMod(boolean open) {
        this.openOnLongClick = open;
    }

    public void closeOpenedItems() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ViewSwipeListItem) {
                ((ViewSwipeListItem) child).close();
            }
        }
    }

    public void closeMenu() {
        closeOpenedItems();
    }

    public void closeSwipeMenu() {
        closeOpenedItems();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedItem = null;
                if (openOnLongClick) {
                    int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                    View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                    if (child instanceof ViewSwipeListItem && ((ViewSwipeListItem) child).isSlideable()) {
                        pressedItem = (ViewSwipeListItem) child;
                        postDelayed(longPressOpen, ViewConfiguration.getLongPressTimeout());
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                removeCallbacks(longPressOpen);
                break;
        }
        if (header.onTouchEvent(ev)) {
            removeCallbacks(longPressOpen);
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
