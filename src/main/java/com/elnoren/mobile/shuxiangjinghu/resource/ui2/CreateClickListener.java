/*
 * Opens the subscribe center through the fragment on any click, ignoring which view was pressed.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;

class CreateClickListener implements View.OnClickListener {
    final MyAndFriendsSubDataFragment fragment;
    CreateClickListener(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openSubscribeCenter();
    }
}
