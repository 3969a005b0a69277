/*
 * Builds a vertical layout with a search bar above a frame. The frame stacks the pull-to-refresh
 * list, a centred loading line and a dim progress overlay, each drawn over the one before. Callers
 * reach the list through getListView or setAdapter. They switch the loading line and overlay on
 * and off, and reset returns to the plain list.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fanzhou.widget.PullToRefreshAndLoadListView;

/**
 * A paged list with a search bar on top and a progress overlay ("请稍等...") for work that
 * blocks the list, e.g. forwarding.
 */
public class LoadListView extends LinearLayout {

    /**
     * Public so the owner can attach its own click handling or hide it; the bar here is only a
     * labelled, rounded white box.
     */
    public View searchBar;
    private PullToRefreshAndLoadListView listView;
    private View progressView;
    private TextView progressText;
    private TextView loadingText;

    public LoadListView(Context context) {
        super(context);
        init(context);
    }

    public LoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (8 * density);

        TextView search = new TextView(context);
        search.setText("搜索");
        search.setTextColor(0xff999999);
        search.setTextSize(14);
        search.setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xffffffff);
        bg.setCornerRadius(4 * density);
        search.setBackground(bg);
        LayoutParams searchParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (32 * density));
        searchParams.setMargins(pad, pad, pad, pad);
        addView(search, searchParams);
        searchBar = search;

        // Frame children are added list first, then loading text, then overlay, so the overlay
        // covers everything below it when visible.
        FrameLayout frame = new FrameLayout(context);
        listView = new PullToRefreshAndLoadListView(context);
        frame.addView(listView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        loadingText = new TextView(context);
        loadingText.setTextColor(0xff999999);
        loadingText.setGravity(Gravity.CENTER);
        loadingText.setVisibility(GONE);
        // Centred vertically over the list, so it reads as the empty-list message.
        frame.addView(loadingText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        LinearLayout progress = new LinearLayout(context);
        progress.setOrientation(VERTICAL);
        progress.setGravity(Gravity.CENTER);
        // Semi-transparent black dims the list while the overlay is up.
        progress.setBackgroundColor(0x66000000);
        // Being clickable, the overlay consumes touches, so the list underneath cannot be scrolled
        // or tapped during the blocking work.
        progress.setClickable(true);
        progress.addView(new ProgressBar(context));
        progressText = new TextView(context);
        progressText.setTextColor(0xffffffff);
        progress.addView(progressText);
        progress.setVisibility(GONE);
        frame.addView(progress, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        progressView = progress;

        // Height 0 with weight 1 gives the frame all the height left below the search bar.
        addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public PullToRefreshAndLoadListView getListView() {
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    /** Shows or hides the loading line of an empty list. */
    public void setLoading(boolean loading, String text) {
        // A null text falls back to "正在加载...", so callers can pass null for the default message.
        loadingText.setText(text != null ? text : "正在加载...");
        loadingText.setVisibility(loading ? VISIBLE : GONE);
    }

    /**
     * The text is set before the overlay is shown, so the previous message never flashes.
     */
    public void showProgress(String text) {
        progressText.setText(text);
        progressView.setVisibility(VISIBLE);
    }

    public void hideProgress() {
        progressView.setVisibility(GONE);
    }

    /** Back to the plain list: search bar shown, no loading line, no progress. */
    public void reset() {
        searchBar.setVisibility(VISIBLE);
        setLoading(false, null);
        hideProgress();
    }
}
