// Stand-in for the maker's widget library (com.fanzhou.widget): the pull-to-refresh list under its other name.
package com.fanzhou.widget;

import android.content.Context;
import android.util.AttributeSet;

public class RefreshListView extends PullToRefreshListView {
    public interface OnRefreshListener extends PullToRefreshListView.OnRefreshListener {
    }

    public RefreshListView(Context context) {
        super(context);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
