/*
 * Shows the footer under a topic list as a load-more row, a loading row or a publish hint, or
 * collapses it to zero height. The host calls updateFooter after each page to say whether more
 * topics exist. Tapping load-more while more exist calls showLoading, which switches to the
 * loading row and calls onLoadMore on the host's listener. reset returns to idle and redraws from
 * the stored hasMore flag, and a one-shot layout listener stores the footer height.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.elnoren.mobile.shuxiangjinghu.R;

public class TopicListFooterView extends RelativeLayout {

    public interface TopicListFooterListener {

        public void onLoadMore();

    }

    /**
     * Read by TopicListFooterClickListener, which ignores taps while it is null; showLoading calls
     * it without checking.
     */
    TopicListFooterListener listener;

    private Context context;

    private View footerView;

    int footerHeight;

    private RelativeLayout loadMoreLayout;

    private RelativeLayout loadingLayout;

    private RelativeLayout publishHintLayout;

    private boolean hasMore;

    /**
     * Starts at STATE_IDLE. showLoading sets STATE_LOADING and reset returns it to idle;
     * updateFooter leaves it unchanged.
     */
    private int state;

    public static final int STATE_IDLE = 0;

    public static final int STATE_LOADING = 1;

    public TopicListFooterView(Context context) {
        super(context);
        init(context);
    }

    public TopicListFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TopicListFooterView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        footerView = LayoutInflater.from(context).inflate(
                R.layout.my_topic_list_footer, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.addView(footerView, params);

        bindViews(footerView);

        this.getViewTreeObserver().addOnGlobalLayoutListener(
                new TopicListFooterLayoutListener(this));

        setOnClickListener(null);

    }

    /**
     * All three rows start hidden, so the footer shows nothing until updateFooter is first called.
     */
    private void bindViews(View footerView) {
        loadMoreLayout = (RelativeLayout) footerView
                .findViewById(R.id.rlLoadMore);
        loadMoreLayout.setVisibility(View.GONE);
        loadMoreLayout.setOnClickListener(new TopicListFooterClickListener(this));

        loadingLayout = (RelativeLayout) footerView.findViewById(R.id.rlLoading);
        loadingLayout.setVisibility(View.GONE);

        publishHintLayout = (RelativeLayout) footerView
                .findViewById(R.id.rlPublishHint);
        publishHintLayout.setVisibility(View.GONE);

    }

    /**
     * Keeps hasMore but drops the publish hint, so when no more topics exist the footer collapses
     * to zero height.
     */
    public void reset() {
        state = STATE_IDLE;
        updateFooter(hasMore, false);
    }

    public boolean isHasMore() {
        return hasMore;
    }

    /**
     * The height is first restored to wrap-content, which undoes any earlier collapse. more=true
     * then shows load-more; more=false shows the hint if requested and otherwise sets the height
     * to 0. The loading row is hidden in every case.
     */
    public void updateFooter(boolean more, boolean showPublishHint) {
        hasMore = more;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) footerView
                .getLayoutParams();
        params.height = LayoutParams.WRAP_CONTENT;
        footerView.setLayoutParams(params);

        if (more) {
            loadMoreLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            publishHintLayout.setVisibility(View.GONE);
        } else {
            loadMoreLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            if (showPublishHint) {
                publishHintLayout.setVisibility(View.VISIBLE);
            } else {
                publishHintLayout.setVisibility(View.GONE);
                params.height = 0;
                footerView.setLayoutParams(params);
            }
        }
    }

    /**
     * The loading row is shown before onLoadMore is called, so a synchronous updateFooter from the
     * host is not overwritten afterwards. A listener must be set before this is called.
     */
    public void showLoading() {
        state = STATE_LOADING;
        loadMoreLayout.setVisibility(View.GONE);
        publishHintLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        listener.onLoadMore();
    }

    public int getState() {
        return state;
    }

    public void setTopicListFooterListener(TopicListFooterListener listener) {
        this.listener = listener;
    }


}
