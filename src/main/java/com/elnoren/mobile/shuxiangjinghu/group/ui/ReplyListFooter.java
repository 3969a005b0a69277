/*
 * Footer for a reply list that shows one of three rows (load more, loading or no more) and starts
 * paging through ReplyFooterListener. Construction inflates the layout with all rows hidden, so
 * nothing is visible until setLoadMoreEnable or reset runs. A tap anywhere on the footer goes
 * through ReplyLoadMoreClickListener, which calls startLoading. Only reset leaves the loading
 * state, because setLoadMoreEnable does not change state.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;

public class ReplyListFooter extends RelativeLayout {

    /**
     * 空闲状态，默认状态
     */
    public static final int STATE_IDLE = 0;
    /**
     * 加载状态
     */
    public static final int STATE_LOADING = 1;

    private Context context;

    /**
     * 正常布局容器
     */
    private View rootView;
    /**
     * 加载更多布局容器
     */
    private TextView loadMoreView;
    /**
     * 正在加载布局容器
     */
    private RelativeLayout loadingLayout;

    private TextView noMoreView;

    int footerHeight;
    private boolean loadMoreEnabled;
    /**
     * 加载更多点击监听器
     */
    ReplyFooterListener listener;
    /**
     * Package-visible so that ReplyLoadMoreClickListener can refuse taps while it equals
     * STATE_LOADING; startLoading sets it, and only reset returns it to STATE_IDLE.
     */
    int state;

    public ReplyListFooter(Context context) {
        super(context);
        init(context);
    }

    public ReplyListFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ReplyListFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.topic_reply_list_footer, null);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(rootView, params);
        bindViews(rootView);
        // The whole footer is the click target here, not only the load-more text.
        setOnClickListener(new ReplyLoadMoreClickListener(this));
        getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutHeightListener(this));
    }

    private void bindViews(View rootView) {
        loadMoreView = (TextView) rootView.findViewById(R.id.tvLoadMore);
        loadMoreView.setVisibility(GONE);

        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.rlLoading);
        loadingLayout.setVisibility(GONE);

        noMoreView = (TextView) rootView.findViewById(R.id.tvNoMore);
        noMoreView.setVisibility(GONE);
    }

    /**
     * Goes back to STATE_IDLE and redraws the rows from the stored flag; for example, after a load
     * with loadMoreEnabled true, the loading row is replaced by the load-more text.
     */
    public void reset() {
        state = STATE_IDLE;
        setLoadMoreEnable(loadMoreEnabled);
    }

    public int getState() {
        return state;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    /**
     * When enabled, only the load-more text is shown; when disabled, only the no-more text is
     * shown. The state is left unchanged, so a footer in STATE_LOADING stays locked against taps
     * until reset.
     */
    public void setLoadMoreEnable(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
        // 恢复状态
        loadingLayout.setVisibility(GONE);
        noMoreView.setVisibility(GONE);

        if (loadMoreEnabled) {
            loadMoreView.setVisibility(VISIBLE);
        } else {
            loadMoreView.setVisibility(GONE);
            loadingLayout.setVisibility(GONE);
            noMoreView.setVisibility(VISIBLE);
        }
    }

    public void setNoMoreText(String text) {
        noMoreView.setText(text);
    }

    public void startLoading() {
        state = STATE_LOADING;
        // The listener must be non-null here, which the click listener checks before calling. The
        // loading row is switched on after onLoadMore returns.
        listener.onLoadMore();
        loadMoreView.setVisibility(GONE);
        noMoreView.setVisibility(GONE);
        loadingLayout.setVisibility(VISIBLE);
    }

    public void setTopicReplyListFooterListener(ReplyFooterListener listener) {
        this.listener = listener;
    }

    public interface ReplyFooterListener {
        void onLoadMore();
    }

}
