/*
 * Opens the login info screen through LoginInfoLauncher on click, passing the fragment's activity
 * and the title and target fixed at construction.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoLauncher;

class StringPairClickListener implements View.OnClickListener {
    final String target;
    final String title;
    final ResourceFragment fragment;

    StringPairClickListener(ResourceFragment fragment, String title, String target) {
        this.fragment = fragment;
        this.title = title;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        LoginInfoLauncher.startLoginInfoWithPuid(fragment.getActivity(), title, target);
    }
}
