/*
 * Shows the recent-image popup above the tools panel and registers it with PopupManager, unless
 * the activity is finishing.
 */
package com.elnoren.mobile.shuxiangjinghu.editor.view;

import android.view.Gravity;
import android.view.View;

import com.elnoren.core.util.DensityUtils;
import com.elnoren.core.util.PopupManager;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.fanzhou.util.ErrorUtils;

class ShowRecentPopupRunnable implements Runnable {
    final ToolsFragment toolsFragment;

    ShowRecentPopupRunnable(ToolsFragment toolsFragment) {
        this.toolsFragment = toolsFragment;
    }

    @Override
    public void run() {
        if (!ErrorUtils.isFinishing(toolsFragment.activity)) {
            View fl_panel = toolsFragment.findView(toolsFragment.getView(), R.id.fl_footer_panel);
            // The bottom offset is the panel's current height plus 55 dp; for example, a 300 px
            // panel at density 2 gives 300 + 110 = 410 px.
            int top = fl_panel.getHeight() + DensityUtils.dp2px(toolsFragment.activity, 55.0F);
            // With BOTTOM | LEFT gravity, the x offset of 12 dp is measured from the left edge and
            // top is measured up from the bottom edge of the window.
            toolsFragment.recentImagePopup.showAtLocation(toolsFragment.getView(), Gravity.BOTTOM | Gravity.LEFT, DensityUtils.dp2px(toolsFragment.activity, 12.0F), top);
            PopupManager.getInstance().addPopup(toolsFragment.recentImagePopup);
        }
    }
}
