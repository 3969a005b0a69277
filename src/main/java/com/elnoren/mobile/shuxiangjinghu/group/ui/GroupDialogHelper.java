/*
 * A vertical footer holding, in fixed order, a load-more text, a progress bar and an empty text,
 * of which at most one is visible at a time. setLoadMoreEnabled shows the load-more text or
 * nothing, and showEmptyView shows only the empty text. A tap on load-more swaps it for the
 * progress bar and calls the callback's onRefresh.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * List footer of the praise lists: "load more" (which asks the callback to refresh), a loading
 * state and an empty text.
 */
public class GroupDialogHelper extends LinearLayout {

    /** The footer's callbacks; each name hands on to the next. */
    public interface GroupDialogCallback {
        /**
         * A load-more tap reaches onRefresh, which by default calls onConfirm, so an
         * implementation that overrides only onConfirm still hears it.
         */
        default void onRefresh() { onConfirm(); }
        default void onConfirm() { }
        default void onCancel() { }
        default void onDismiss() { }
    }

    private final TextView moreView;
    private final ProgressBar loadingView;
    private final TextView emptyView;
    private GroupDialogCallback callback;
    private boolean loadMoreEnabled;

    public GroupDialogHelper(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        moreView = new TextView(context);
        moreView.setText("加载更多");
        moreView.setPadding(0, 24, 0, 24);
        loadingView = new ProgressBar(context);
        emptyView = new TextView(context);
        emptyView.setText("暂无数据");
        addView(moreView);
        addView(loadingView);
        addView(emptyView);
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while disabled or with no callback set. Hiding the text behind the
                // progress bar means further taps cannot fire until setLoadMoreEnabled or
                // showEmptyView runs again.
                if (loadMoreEnabled && callback != null) {
                    moreView.setVisibility(GONE);
                    loadingView.setVisibility(VISIBLE);
                    callback.onRefresh();
                }
            }
        });
        // Starts with all three views hidden.
        setLoadMoreEnabled(false);
    }

    public void setGroupInfoFooterListener(GroupDialogCallback callback) {
        this.callback = callback;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        loadingView.setVisibility(GONE);
        emptyView.setVisibility(GONE);
        moreView.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void showEmptyView() {
        loadingView.setVisibility(GONE);
        moreView.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);
    }
}
