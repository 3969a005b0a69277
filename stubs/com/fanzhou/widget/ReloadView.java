// Stand-in for the maker's widget library (com.fanzhou.widget): "load failed" view whose tap asks its listener to load again.
package com.fanzhou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class ReloadView extends TextView {
    public interface ReloadListener {
        void onReload();
    }

    public interface OnReloadListener extends ReloadListener {
    }

    private ReloadListener reloadListener;

    public ReloadView(Context context) {
        this(context, null);
    }

    public ReloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        if (getText().length() == 0) {
            setText("加载失败，点击重新加载");
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reloadListener != null) {
                    reloadListener.onReload();
                }
            }
        });
    }

    public void setReloadListener(ReloadListener listener) {
        this.reloadListener = listener;
    }
}
