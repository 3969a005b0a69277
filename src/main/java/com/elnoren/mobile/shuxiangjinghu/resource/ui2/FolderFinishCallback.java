/*
 * Finish listener for FolderMoveDialog that asks the fragment to check its update time once the
 * dialog reports it is done.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

class FolderFinishCallback implements FolderMoveDialog.OnFinishListener {
    final ResourceHomeFragment.ResourceActionListener listener;

    FolderFinishCallback(ResourceHomeFragment.ResourceActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFinish() {
        listener.fragment.checkUpdateTime();
    }
}
