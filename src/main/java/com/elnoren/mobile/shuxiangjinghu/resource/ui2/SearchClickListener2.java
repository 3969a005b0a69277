/*
 * Opens the recently viewed screen through the fragment on any click.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;

class SearchClickListener2 implements View.OnClickListener {
    final MyAndFriendsSubDataFragment fragment;
    SearchClickListener2(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openRecentlyViewed();
    }
}
