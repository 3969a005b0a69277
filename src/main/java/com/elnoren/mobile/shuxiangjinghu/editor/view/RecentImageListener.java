/*
 * Forwards an image picked in the recent-image popup to whichever ToolsImageListener the fragment
 * holds at that moment; with none set, the pick is dropped.
 */
package com.elnoren.mobile.shuxiangjinghu.editor.view;

import com.elnoren.mobile.shuxiangjinghu.chat.ui.RecentImagePopup;

class RecentImageListener implements RecentImagePopup.OnImageSelectedListener {
    final ToolsFragment toolsFragment;

    RecentImageListener(ToolsFragment toolsFragment) {
        this.toolsFragment = toolsFragment;
    }

    @Override
    public void onImageSelected(String imagePath) {
        if (toolsFragment.imageListener != null) {
            toolsFragment.imageListener.onImageSelected(imagePath);
        }
    }
}
