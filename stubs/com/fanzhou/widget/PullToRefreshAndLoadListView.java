// Stand-in for the maker's widget library (com.fanzhou.widget): pull-to-refresh list whose footer loads the next page when the list is scrolled to its end.
package com.fanzhou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;

public class PullToRefreshAndLoadListView extends PullToRefreshListView {

    public interface OnRefreshListener extends PullToRefreshListView.OnRefreshListener {
    }

    public interface LoadNextPageListener {
        void onLoadNextPage();
    }

    public interface OnLoadNextPageListener extends LoadNextPageListener {
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private LoadMoreFooter footer;
    private LoadNextPageListener loadNextPageListener;
    private boolean hasMoreData = true;
    private boolean loadEnabled = true;
    private boolean userScrolled;

    public PullToRefreshAndLoadListView(Context context) {
        super(context);
        initFooterView(context);
    }

    public PullToRefreshAndLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFooterView(context);
    }

    public PullToRefreshAndLoadListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFooterView(context);
    }

    private void initFooterView(Context context) {
        footer = new LoadMoreFooter(context);
        footer.setOnLoadMoreListener(new LoadMoreFooter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (loadNextPageListener != null) {
                    loadNextPageListener.onLoadNextPage();
                } else {
                    footer.loadComplete();
                }
            }
        });
        addFooterView(footer, null, false);
        hasMoreData = true;
        loadEnabled = true;
        updateFooter();
    }

    LoadMoreFooter getLoadFooter() {
        return footer;
    }

    public void setLoadNextPageListener(LoadNextPageListener listener) {
        this.loadNextPageListener = listener;
    }

    public void setLoadNextPageListener(final OnLoadMoreListener listener) {
        this.loadNextPageListener = listener == null ? null : new LoadNextPageListener() {
            @Override
            public void onLoadNextPage() {
                listener.onLoadMore();
            }
        };
    }

    /** The next page is asked of a refresh listener. */
    public void setLoadNextPageListener(final PullToRefreshListView.OnRefreshListener listener) {
        this.loadNextPageListener = listener == null ? null : new LoadNextPageListener() {
            @Override
            public void onLoadNextPage() {
                listener.onPullDownRefresh();
            }
        };
    }

    @Override
    protected void onListScrollStateChanged(int scrollState) {
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            userScrolled = true;
        }
    }

    @Override
    protected void onListScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (userScrolled && firstVisibleItem + visibleItemCount >= totalItemCount && hasDataRows()) {
            userScrolled = false;
            loadNextPage();
        }
    }

    private boolean hasDataRows() {
        ListAdapter adapter = getAdapter();
        return adapter != null && adapter.getCount() > getHeaderViewsCount() + getFooterViewsCount();
    }

    /** Loads the next page now unless loading is off, finished or already running. */
    public void loadNextPage() {
        if (loadEnabled && hasMoreData && !isRefreshing()) {
            footer.loadMore();
        }
    }

    public boolean isLoading() {
        return footer.isLoading();
    }

    public boolean hasMoreData() {
        return hasMoreData;
    }

    public void setHasMoreData(boolean hasMore) {
        this.hasMoreData = hasMore;
        // Said after a page has arrived, so the loading state ends here too.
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

    /** Turns paging on or off; with it off the footer takes no room. */
    public void setLoadEnabled(boolean enabled) {
        this.loadEnabled = enabled;
        updateFooter();
    }

    public void setLoadMoreEnabled(boolean enabled) {
        setLoadEnabled(enabled);
    }

    public void setFooterEnabled(boolean enabled) {
        setLoadEnabled(enabled);
    }

    public void setPullLoadEnabled(boolean enabled) {
        setLoadEnabled(enabled);
    }

    public void setPullLoadEnable(boolean enabled) {
        setLoadEnabled(enabled);
    }

    public void enableLoadMore() {
        setLoadEnabled(true);
    }

    public void enableLoadNextPage() {
        setLoadEnabled(true);
    }

    public void disableLoadMore() {
        setLoadEnabled(false);
    }

    public void hideLoadingFooter() {
        setLoadEnabled(false);
    }

    public void addLoadingFooter() {
        setLoadEnabled(true);
    }

    public void initFooter() {
        setLoadEnabled(true);
    }

    /** A page has arrived: the footer shows whether more can be loaded. */
    public void onLoadComplete() {
        updateFooter();
    }

    public void onLoadMoreComplete() {
        onLoadComplete();
    }

    public void onLoadNextPageComplete() {
        onLoadComplete();
    }

    public void finishLoad() {
        onLoadComplete();
    }

    public void loadComplete() {
        onLoadComplete();
    }

    public void completeLoading() {
        onLoadComplete();
    }

    /**
     * A page request has ended.
     * @param success whether it succeeded
     * @param message text for the footer, or null for the usual one
     */
    public void onLoadFinished(boolean success, String message) {
        updateFooter();
        if (message != null) {
            footer.showMessage(message);
        } else if (!success) {
            footer.showMessage("加载失败");
        }
    }

    public void onLoadComplete(boolean success, String message) {
        onLoadFinished(success, message);
    }

    public void onLoadMoreComplete(boolean success, String message) {
        onLoadFinished(success, message);
    }

    public void loadMoreComplete(boolean success, String message) {
        onLoadFinished(success, message);
    }

    public void loadFinish(boolean success, String message) {
        onLoadFinished(success, message);
    }

    public void setLoadState(boolean success, String message) {
        onLoadFinished(success, message);
    }

    public boolean isLoadingMore() {
        return isLoading();
    }

    public void loadFinished() {
        onLoadComplete();
    }

    public void setFooterVisible(boolean visible) {
        setLoadEnabled(visible);
    }

    /** Nothing was loaded: no more pages and no footer. */
    public void onLoadEmpty() {
        hasMoreData = false;
        setLoadEnabled(false);
    }

    public void showLoadComplete(boolean show, String message) {
        showLoadEnd(show, message);
    }

    public void setLoadComplete(boolean show, String message) {
        showLoadEnd(show, message);
    }

    /** Shows the end of the list, with the given text when there is one. */
    public void showLoadEnd(boolean show, String message) {
        if (!show) {
            hideLoadEnd();
            return;
        }
        hasMoreData = false;
        loadEnabled = true;
        updateFooter();
        if (message != null) {
            footer.showMessage(message);
        }
    }

    public void hideLoadEnd() {
        setLoadEnabled(false);
    }

    /** Back to the first state: more data expected, paging on. */
    public void resetLoadState() {
        hasMoreData = true;
        loadEnabled = true;
        updateFooter();
    }
}
