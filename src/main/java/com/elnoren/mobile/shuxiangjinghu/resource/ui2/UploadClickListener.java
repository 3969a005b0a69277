/*
 * Opens the cloud folder through the fragment on any click, ignoring which view was pressed.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;

class UploadClickListener implements View.OnClickListener {
    final MyAndFriendsSubDataFragment fragment;
    UploadClickListener(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openCloudFolder();
    }
}
