/*
 * Posted to show the popup; the guard makes repeated posts harmless and keeps the popup off a
 * finishing activity.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.view.Gravity;

import com.fanzhou.util.DensityUtil;

/** Shows the recent-image popup at the right, above the footer. */
class RecentImageShowRunnable implements Runnable {

    final ChattingActivity activity;

    RecentImageShowRunnable(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.recentImagePopup.isShowing()) {
            return;
        }
        try {
            // The offsets are given in dp and converted to pixels, so the popup sits 10 dp from
            // the right and 110 dp from the bottom on any screen density; a failure is only
            // printed.
            activity.recentImagePopup.showAtLocation(activity.chatListView, Gravity.RIGHT | Gravity.BOTTOM,
                    DensityUtil.dp2px(activity, 10.0F), DensityUtil.dp2px(activity, 110.0F));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
