/*
 * Click handler that makes a view act as the back button by passing the tap to the activity of the
 * UserActivesFragment it was built with.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.view.View;

class BackPressClickListener implements android.view.View.OnClickListener {
    final UserActivesFragment fragment;

    BackPressClickListener(UserActivesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.activity.onBackPressed();
    }
}
