// Stand-in for the maker's widget library (com.fanzhou.widget): "load failed" view whose tap asks its listener to try again.
package com.fanzhou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class RetryView extends TextView {
    public interface RetryListener {
        void onRetry();
    }

    private RetryListener retryListener;

    public RetryView(Context context) {
        this(context, null);
    }

    public RetryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        if (getText().length() == 0) {
            setText("加载失败，点击重试");
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            }
        });
    }

    public void setRetryListener(RetryListener listener) {
        this.retryListener = listener;
    }
}
