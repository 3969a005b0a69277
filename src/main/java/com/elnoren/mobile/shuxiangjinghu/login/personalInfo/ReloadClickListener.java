/*
 * Dialog button handler that asks the profile fragment to reload the profile with argument 1,
 * whichever button is pressed.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.content.DialogInterface;

class ReloadClickListener implements android.content.DialogInterface.OnClickListener {
    final PersonInfoFragment fragment;

    ReloadClickListener(PersonInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.fragment.reloadProfile(1);
    }
}
