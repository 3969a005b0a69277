// Stand-in for the maker's widget library (com.fanzhou.widget): a ListView with a pull-down header that calls its refresh listener.
package com.fanzhou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

public class PullToRefreshListView extends ListView {

    /** A listener implements one of the two callbacks; a pull calls onPullDownRefresh, which goes on to onRefresh. */
    public interface OnRefreshListener {
        default void onRefresh() {
            // Reached only by a listener that overrides neither callback: nothing to refresh.
        }

        default void onPullDownRefresh() {
            onRefresh();
        }
    }

    private PullHeader header;
    private OnRefreshListener refreshListener;
    private AbsListView.OnScrollListener externalScrollListener;

    public PullToRefreshListView(Context context) {
        super(context);
        initHeader();
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader();
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeader();
    }

    private void initHeader() {
        header = new PullHeader(this);
        header.callback = new PullHeader.Callback() {
            @Override
            public void onPulled() {
                if (refreshListener != null) {
                    refreshListener.onPullDownRefresh();
                }
            }
        };
        super.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (externalScrollListener != null) {
                    externalScrollListener.onScrollStateChanged(view, scrollState);
                }
                onListScrollStateChanged(scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (externalScrollListener != null) {
                    externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                onListScroll(firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
    }

    /** Hook for subclasses: the list's scroll state changed. */
    protected void onListScrollStateChanged(int scrollState) {
    }

    /** Hook for subclasses: the list scrolled. */
    protected void onListScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        externalScrollListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (header.onTouchEvent(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    void setHeaderNightMode(boolean night) {
        header.setNightMode(night);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    /** Shows the refreshing header and calls the refresh listener. */
    public void startRefresh() {
        header.start();
    }

    public void refresh() {
        startRefresh();
    }

    /** Shows the refreshing header only; the caller loads and then calls onRefreshComplete. */
    public void showRefreshing() {
        prepareRefresh();
    }

    public void startRefreshing() {
        startRefresh();
    }

    /** Shows the refreshing header without calling the listener (the caller loads itself). */
    public void prepareRefresh() {
        header.show();
    }

    public void prepareForRefresh() {
        prepareRefresh();
    }

    public boolean isRefreshing() {
        return header.isRefreshing();
    }

    /** Hides the header after a refresh. */
    public void onRefreshComplete() {
        header.complete();
    }

    public void refreshComplete() {
        onRefreshComplete();
    }

    public void finishRefresh() {
        onRefreshComplete();
    }

    public void stopRefresh() {
        onRefreshComplete();
    }

    public void scrollToTop() {
        setSelection(0);
    }

    public void stopRefreshing() {
        onRefreshComplete();
    }

    public void setPullRefreshEnabled(boolean enabled) {
        header.setEnabled(enabled);
    }

    public void setRefreshEnabled(boolean enabled) {
        setPullRefreshEnabled(enabled);
    }

    public boolean isPullRefreshEnabled() {
        return header.isEnabled();
    }

    public void enablePullToRefresh() {
        setPullRefreshEnabled(true);
    }

    public void enablePullRefresh() {
        setPullRefreshEnabled(true);
    }

    public void enableRefresh() {
        setPullRefreshEnabled(true);
    }

    /** Sets the header up again: pull enabled, header hidden. */
    public void init() {
        header.setEnabled(true);
        header.complete();
    }

    public void initRefreshHeader() {
        init();
    }
}
