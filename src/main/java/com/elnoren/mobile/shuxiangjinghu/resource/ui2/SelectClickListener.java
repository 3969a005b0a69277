/*
 * Calls the fragment's onSystemAppClick on any click of the view.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;

class SelectClickListener implements View.OnClickListener {
    final MyAndFriendsSubDataFragment fragment;
    SelectClickListener(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        fragment.onSystemAppClick();
    }
}
