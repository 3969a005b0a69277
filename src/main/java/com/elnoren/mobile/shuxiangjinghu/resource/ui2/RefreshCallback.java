/*
 * When the folder move dialog finishes, it calls the fragment's refreshFolderIfChanged.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

class RefreshCallback implements FolderMoveDialog.OnFinishListener {
    final MyAndFriendsSubDataFragment fragment;
    RefreshCallback(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinish()
    {
        fragment.refreshFolderIfChanged();
    }
}
