/*
 * Opens the download center through the fragment on any click.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
    final MyAndFriendsSubDataFragment fragment;
    ShareClickListener(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openDownloadCenter();
    }
}
