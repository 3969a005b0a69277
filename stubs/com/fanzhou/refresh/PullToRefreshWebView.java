// Stand-in for the maker's UI library (com.fanzhou.refresh): a WebView under a pull-down header that reloads the page, reporting each scroll of the page.
package com.fanzhou.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PullToRefreshWebView extends LinearLayout {

    public interface OnScrollListener {
        void onScroll(int l, int t, int oldl, int oldt, int webMaxScrollX, int webMaxScrollY,
                      int webScrollX, int webScrollY, boolean clampedY);
    }

    private final TextView header;
    private final ScrollWebView webView;
    private final int headerHeight;
    private final int touchSlop;
    private OnScrollListener scrollListener;
    private float downY;
    private boolean pulling;
    private boolean refreshing;

    public PullToRefreshWebView(Context context) {
        this(context, null);
    }

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
                context.getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        webView = new ScrollWebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public WebView getWebView() {
        return webView;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    private void setHeaderHeight(int height) {
        LayoutParams params = (LayoutParams) header.getLayoutParams();
        params.height = Math.max(0, height);
        header.setLayoutParams(params);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (webView.getScrollY() == 0 && ev.getY() - downY > touchSlop) {
                    pulling = true;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) {
            return false;
        }
        int distance = (int) ((ev.getY() - downY) / 2);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                header.setText(distance >= headerHeight ? "松开刷新" : "下拉刷新");
                setHeaderHeight(distance);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && distance >= headerHeight) {
                    startRefresh();
                } else {
                    setHeaderHeight(0);
                }
                break;
        }
        return true;
    }

    private void startRefresh() {
        refreshing = true;
        header.setText("正在刷新...");
        setHeaderHeight(headerHeight);
        webView.reload();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (webView.getProgress() >= 100) {
                    refreshing = false;
                    setHeaderHeight(0);
                } else {
                    postDelayed(this, 200);
                }
            }
        }, 300);
    }

    private class ScrollWebView extends WebView {
        ScrollWebView(Context context) {
            super(context);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            if (scrollListener != null) {
                int maxX = Math.max(0, computeHorizontalScrollRange() - getWidth());
                int maxY = Math.max(0, computeVerticalScrollRange() - getHeight());
                scrollListener.onScroll(l, t, oldl, oldt, maxX, maxY, getScrollX(), getScrollY(), t <= 0 || t >= maxY);
            }
        }
    }
}
