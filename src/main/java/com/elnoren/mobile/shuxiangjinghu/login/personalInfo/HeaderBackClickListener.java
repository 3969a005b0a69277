/*
 * Click handler that reloads the person's dynamic list by calling
 * PersonDynamicFragment.loadDynamicList through the loader callback it was built with.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.view.View;

class HeaderBackClickListener implements android.view.View.OnClickListener {
    final PersonDynamicFragment.DynamicListLoaderCallback callback;

    HeaderBackClickListener(PersonDynamicFragment.DynamicListLoaderCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        this.callback.fragment.loadDynamicList();
    }
}
