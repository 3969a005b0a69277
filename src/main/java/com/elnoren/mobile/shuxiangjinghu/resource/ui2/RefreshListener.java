/*
 * When the folder move dialog finishes, reloads the fragment that owns the outer item listener.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

class RefreshListener implements FolderMoveDialog.OnFinishListener {
    final ResourceItemListener outer;

    RefreshListener(ResourceItemListener resourceItemListener) {
        this.outer = resourceItemListener;
    }

    @Override
    public void onFinish() {
        this.outer.fragment.reload();
    }
}
