/*
 * Connects the folder move dialog's finish event to the fragment, so the fragment calls
 * refreshFolderIfChanged once the dialog reports it is done.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

class FolderDialogRefreshListener implements FolderMoveDialog.OnFinishListener {
    final MyAndFriendsSubDataFragment.ResourceActionListener fragmentHolder;

    FolderDialogRefreshListener(MyAndFriendsSubDataFragment.ResourceActionListener holder) {
        fragmentHolder = holder;
    }

    @Override
    public void onFinish() {
        fragmentHolder.fragment.refreshFolderIfChanged();
    }
}
