// Stand-in for the maker's widget library (com.fanzhou.widget): wraps a screen so that a swipe to the right leaves it.
package com.fanzhou.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class SwipeBackHelper {
    public interface OnSwipeBackListener {
        void onSwipeBack();
    }

    private final Context context;
    private boolean enabled;
    private OnSwipeBackListener listener;

    public SwipeBackHelper(Context context) {
        this.context = context;
    }

    public void enable() {
        enabled = true;
    }

    public void setOnSwipeBackListener(OnSwipeBackListener listener) {
        this.listener = listener;
    }

    /**
     * Puts the view into a swipe-back layout. A swipe calls the listener, or finishes the
     * activity when there is none.
     */
    public View wrap(View content) {
        SwipeBackLayout layout = new SwipeBackLayout(context);
        layout.setSwipeEnabled(enabled);
        layout.setSwipeBackAction(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSwipeBack();
                } else if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        return layout.wrap(content);
    }
}
