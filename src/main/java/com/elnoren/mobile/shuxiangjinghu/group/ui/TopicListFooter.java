/*
 * Footer for the topic list that shows a load-more row, a loading row or a draft publish hint, or
 * collapses to zero height when none of these applies. Construction inflates the layout with every
 * row hidden and records the footer height after the first layout. Tapping the load-more row calls
 * startLoading, which notifies FooterListener; updateFooter or reset redraws the rows afterwards.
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

public class TopicListFooter extends RelativeLayout {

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
    private RelativeLayout loadMoreLayout;
    /**
     * 正在加载布局容器
     */
    private RelativeLayout loadingLayout;
    /**
     * 草稿发表布局容器
     */
    private RelativeLayout publishHintLayout;

    int footerHeight;
    /**
     * Only reset and startLoading write this, and updateFooter leaves it unchanged.
     */
    private int state;
    private boolean loadMoreEnabled;
    /**
     * 加载更多点击监听器
     */
    FooterListener listener;


    public TopicListFooter(Context context) {
        super(context);
        init(context);
    }

    public TopicListFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TopicListFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.topic_list_footer, null);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(rootView, params);
        bindViews(rootView);
        getViewTreeObserver().addOnGlobalLayoutListener(new FooterHeightListener(this));
        // Passing null still marks the footer clickable, so taps outside the load-more row are
        // consumed with no action.
        setOnClickListener(null);
    }

    private void bindViews(View rootView) {
        loadMoreLayout = (RelativeLayout) rootView.findViewById(R.id.rlLoadMore);
        loadMoreLayout.setVisibility(GONE);
        // Loads start only from the load-more row, and that row is GONE while loading, so it
        // cannot be tapped again until it is shown.
        loadMoreLayout.setOnClickListener(new LoadMoreClickListener(this));

        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.rlLoading);
        loadingLayout.setVisibility(GONE);

        publishHintLayout = (RelativeLayout) rootView.findViewById(R.id.rlPublishHint);
        publishHintLayout.setVisibility(GONE);
    }

    public void reset() {
        state = STATE_IDLE;
        // Reset passes draft as false, so a visible publish hint is dropped; when load-more is
        // also disabled, the footer collapses to height 0.
        updateFooter(loadMoreEnabled, false);
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public void updateFooter(boolean loadMoreEnabled, boolean draft) {
        this.loadMoreEnabled = loadMoreEnabled;
        // The cast holds because init added rootView with RelativeLayout.LayoutParams. Setting the
        // height back to wrap-content first lets a footer that collapsed earlier expand again.
        LayoutParams params = (LayoutParams) rootView.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        rootView.setLayoutParams(params);
        if (loadMoreEnabled) {
            // 有更多数据时，展开加载更多布局
            publishHintLayout.setVisibility(GONE);
            loadingLayout.setVisibility(GONE);
            loadMoreLayout.setVisibility(VISIBLE);
        } else {
            // 不能再加载更多，且有草稿时，展开草稿提醒布局; 无草稿时，收起footer布局
            loadingLayout.setVisibility(GONE);
            loadMoreLayout.setVisibility(GONE);
            // For example, updateFooter(false, true) shows only the publish hint, while
            // updateFooter(false, false) hides every row and sets the height to 0.
            if (draft) {
                publishHintLayout.setVisibility(VISIBLE);
            } else {
                publishHintLayout.setVisibility(GONE);
                params.height = 0;
                rootView.setLayoutParams(params);
            }
        }
    }

    public void setPublishHint(String publishHint) {
        TextView tvPublishHint = (TextView) publishHintLayout.findViewById(R.id.tvPublishHint);
        tvPublishHint.setText(publishHint);
    }

    public void startLoading() {
        state = STATE_LOADING;
        loadMoreLayout.setVisibility(GONE);
        publishHintLayout.setVisibility(GONE);
        loadingLayout.setVisibility(VISIBLE);
        // The loading row is already shown, so a listener that finishes synchronously and calls
        // updateFooter or reset decides the final rows. The listener must be non-null.
        listener.onLoadMore();
    }

    public int getState() {
        return state;
    }

    public void setTopicListFooterListener(FooterListener listener) {
        this.listener = listener;
    }

    public interface FooterListener {
        void onLoadMore();
    }

}
