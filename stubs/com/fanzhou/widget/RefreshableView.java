// Stand-in for the maker's widget library (com.fanzhou.widget): the pull-to-refresh list under its other name.
package com.fanzhou.widget;

import android.content.Context;
import android.util.AttributeSet;

public class RefreshableView extends PullToRefreshListView {
    public interface OnRefreshListener extends PullToRefreshListView.OnRefreshListener {
    }

    public RefreshableView(Context context) {
        super(context);
    }

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
