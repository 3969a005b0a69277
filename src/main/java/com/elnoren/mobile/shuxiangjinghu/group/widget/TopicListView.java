package com.elnoren.mobile.shuxiangjinghu.group.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.fanzhou.widget.PullToRefreshListView;

/**
 * The reply list of a topic, note or notice: a pull-to-refresh list whose refresh header is
 * switched on by the screen that wants it.
 */
public class TopicListView extends PullToRefreshListView {

    public TopicListView(Context context) {
        super(context);
    }

    public TopicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Turns pulling to refresh on. */
    public void initRefreshHeader() {
        setPullRefreshEnabled(true);
    }
}
