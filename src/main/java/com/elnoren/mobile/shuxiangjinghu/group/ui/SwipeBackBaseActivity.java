/*
 * Base activity that inflates a SwipeBackLayout in onCreate and registers itself for the layout's
 * swipe-back event. When that event fires, the activity finishes.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.elnoren.core.ElnorenBaseActivity;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.widget.SwipeBackLayout;

public class SwipeBackBaseActivity extends ElnorenBaseActivity implements
        SwipeBackLayout.SwipeListener {
    protected SwipeBackLayout swipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackLayout = (SwipeBackLayout)LayoutInflater.from(this).inflate(
                R.layout.base_swipe_back_layout, null);
        swipeBackLayout.setSwipeListener(this);
    }

    /**
     * Valid only after onCreate, because swipeBackLayout is null until then.
     */
    protected void setSwipeForbidden(boolean flag) {
        swipeBackLayout.setForbidSlide(flag);
    }

    @Override
    public void onSwipeBack() {
        // Subclasses override onBeforeFinish for work that must run first; the isFinishing check
        // keeps finish from being called a second time.
        onBeforeFinish();
        if (!isFinishing()) {
            finish();
        }
    }

    protected void onBeforeFinish() {
    }
}
