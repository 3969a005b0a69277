/*
 * FragmentHost counterpart of the swipe-back base. It inflates a SwipeBackLayout in onCreate and
 * finishes on swipe back after the onBeforeFinish hook. It also adds setSwipeMode to pick one of
 * the three modes below.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.widget.SwipeBackLayout;

public class SwipeModeActivity extends FragmentHost implements SwipeBackLayout.SwipeListener {
    public static final int SWIPE_FORBID = 0; // swipe back disabled
    public static final int SWIPE_ALLOW = 1; // swipe back from anywhere
    public static final int SWIPE_EDGE = 2; // swipe back from the screen edge only

    protected SwipeBackLayout swipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(this).inflate(R.layout.base_swipe_back_layout, null);
        swipeBackLayout.setSwipeListener(this);
    }


    @Override
    public void onSwipeBack() {
        // onBeforeFinish runs first, and finish is skipped if the activity is already finishing.
        onBeforeFinish();
        if (!isFinishing()) {
            finish();
        }
    }

    protected void onBeforeFinish() {
    }


    /**
     * Does nothing before onCreate has created the layout, or for values other than 0, 1 and 2.
     * SWIPE_FORBID only sets the forbid flag and leaves the edge setting as it was. SWIPE_ALLOW
     * and SWIPE_EDGE both clear the forbid flag, setting screen-edge to false and true
     * respectively.
     */
    public void setSwipeMode(int swipeMode){
        if (swipeBackLayout != null){
            if (swipeMode == SWIPE_FORBID){
                swipeBackLayout.setForbidSlide(true);
            }else if (swipeMode == SWIPE_ALLOW){
                swipeBackLayout.setScreenEdge(false);
                swipeBackLayout.setForbidSlide(false);
            }else if (swipeMode == SWIPE_EDGE){
                swipeBackLayout.setForbidSlide(false);
                swipeBackLayout.setScreenEdge(true);
            }
        }
    }
}
