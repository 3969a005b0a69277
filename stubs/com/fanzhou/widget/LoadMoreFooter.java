// Stand-in for the maker's widget library (com.fanzhou.widget): list footer that shows the load-more state and asks its listener for the next page.
package com.fanzhou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadMoreFooter extends LinearLayout {
    /** Ready to load: shows "加载更多". */
    public static final int STATUS_IDLE = 0;
    /** A page is being loaded. */
    public static final int STATUS_LOADING = 1;
    /** The last page request has finished. */
    public static final int STATUS_COMPLETE = 2;
    /** Everything has been loaded. */
    public static final int STATUS_NO_MORE = 3;
    /** A message stands in the footer. */
    public static final int STATUS_MESSAGE = 4;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface RefreshListener {
        void onRefresh();
    }

    private final LinearLayout content;
    private final ProgressBar progressBar;
    private final TextView textView;
    private OnLoadMoreListener loadMoreListener;
    private boolean loadEnable = true;
    private int status = STATUS_IDLE;
    private String message;

    public LoadMoreFooter(Context context) {
        this(context, null);
    }

    public LoadMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        content = new LinearLayout(context);
        content.setOrientation(HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        LayoutParams barParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        barParams.rightMargin = padding / 2;
        content.addView(progressBar, barParams);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        content.addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status == STATUS_IDLE || status == STATUS_COMPLETE) {
                    startLoad();
                }
            }
        });
        updateViews();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setOnLoadMoreListener(final RefreshListener listener) {
        this.loadMoreListener = listener == null ? null : new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                listener.onRefresh();
            }
        };
    }

    public void setOnLoadMoreListener(final PullToRefreshListView.OnRefreshListener listener) {
        this.loadMoreListener = listener == null ? null : new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                listener.onPullDownRefresh();
            }
        };
    }

    /** A disabled footer takes no room and loads nothing. */
    public void setLoadEnable(boolean enable) {
        this.loadEnable = enable;
        updateViews();
    }

    public boolean isLoadEnable() {
        return loadEnable;
    }

    public int getStatus() {
        return status;
    }

    public boolean isLoading() {
        return status == STATUS_LOADING;
    }

    /** Called when the list reaches its end: loads the next page unless loading, finished or disabled. */
    public void loadMore() {
        if (loadEnable && (status == STATUS_IDLE || status == STATUS_COMPLETE)) {
            startLoad();
        }
    }

    /** Shows the loading state and asks the listener for the next page. */
    public void startLoad() {
        if (!loadEnable || status == STATUS_LOADING) {
            return;
        }
        if (loadMoreListener == null) {
            // Nobody pages this list: everything is shown already.
            setStatus(STATUS_NO_MORE);
            return;
        }
        setStatus(STATUS_LOADING);
        loadMoreListener.onLoadMore();
    }

    public void startLoading() {
        startLoad();
    }

    /** The requested page has arrived. */
    public void loadComplete() {
        setStatus(STATUS_COMPLETE);
    }

    public void noMoreData() {
        setStatus(STATUS_NO_MORE);
    }

    public void showNoMore() {
        setStatus(STATUS_NO_MORE);
    }

    public void showLoadMore() {
        setStatus(STATUS_IDLE);
    }

    public void reset() {
        setStatus(STATUS_IDLE);
    }

    public void showLoading() {
        setStatus(STATUS_LOADING);
    }

    public void showMessage(String message) {
        this.message = message;
        setStatus(STATUS_MESSAGE);
    }

    /** Shows the current state again. */
    public void refresh() {
        updateViews();
    }

    protected void setStatus(int status) {
        this.status = status;
        updateViews();
    }

    private void updateViews() {
        content.setVisibility(loadEnable ? VISIBLE : GONE);
        progressBar.setVisibility(status == STATUS_LOADING ? VISIBLE : GONE);
        switch (status) {
            case STATUS_LOADING:
                textView.setText("正在加载...");
                break;
            case STATUS_NO_MORE:
                textView.setText("没有更多了");
                break;
            case STATUS_MESSAGE:
                textView.setText(message);
                break;
            default:
                textView.setText("加载更多");
                break;
        }
    }
}
