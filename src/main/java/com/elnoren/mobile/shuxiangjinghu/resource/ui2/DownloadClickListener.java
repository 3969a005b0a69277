/*
 * Opens the cloud disk through the fragment on any click, ignoring which view was pressed.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;

class DownloadClickListener implements View.OnClickListener {
    final MyAndFriendsSubDataFragment fragment;
    DownloadClickListener(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openCloudDisk();
    }
}
