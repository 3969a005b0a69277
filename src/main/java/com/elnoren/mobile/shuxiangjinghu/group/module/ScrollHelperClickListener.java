/*
 * Click handler that holds the fragment's loader callbacks; each tap reaches the fragment through
 * them and calls loadDynamicList again.
 */
package com.elnoren.mobile.shuxiangjinghu.group.module;

import android.view.View;

class ScrollHelperClickListener implements View.OnClickListener {

    final GroupDynamicFragment.DynamicListLoaderCallbacks helper;

    ScrollHelperClickListener(GroupDynamicFragment.DynamicListLoaderCallbacks helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        helper.fragment.loadDynamicList();
    }
}
