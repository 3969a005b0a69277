/*
 * Closes the fragment's recent-image popup after a delay, but does nothing once the fragment's
 * activity is finishing.
 */
package com.elnoren.mobile.shuxiangjinghu.editor.view;

import com.fanzhou.util.ErrorUtils;

class DismissRecentPopupRunnable implements Runnable {
    final ToolsFragment toolsFragment;

    DismissRecentPopupRunnable(ToolsFragment toolsFragment) {
        this.toolsFragment = toolsFragment;
    }

    @Override
    public void run() {
        if (!ErrorUtils.isFinishing(toolsFragment.activity)) {
            toolsFragment.recentImagePopup.dismiss();
        }
    }
}
