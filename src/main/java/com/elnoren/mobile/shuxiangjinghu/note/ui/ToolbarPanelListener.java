/*
 * Handles the swipe panel's buttons for the owning topic fragment. Camera and album each start
 * image picking and then schedule a delayed refresh, while cancel does nothing.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import com.elnoren.mobile.shuxiangjinghu.group.widget.SwipePanel;

class ToolbarPanelListener implements SwipePanel.PanelListener {

    final NoteTopicFragment owner;

    ToolbarPanelListener(NoteTopicFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onCameraClick() {
        owner.pickImageFromCamera();
        owner.postRefreshDelayed();
    }

    @Override
    public void onAlbumClick() {
        owner.pickImageFromAlbum();
        owner.postRefreshDelayed();
    }

    @Override
    public void onCancelClick() {
    }
}
