// Stand-in for the maker's widget library (com.fanzhou.widget): the retry view under its other name.
package com.fanzhou.widget;

import android.content.Context;
import android.util.AttributeSet;

public class LoadStateView extends RetryView {
    public interface RetryListener extends RetryView.RetryListener {
    }

    public LoadStateView(Context context) {
        super(context);
    }

    public LoadStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
