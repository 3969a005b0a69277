/*
 * Click handler that opens the login-info screen for the fragment's contact, using whichever id
 * the fragment holds.
 */
package com.elnoren.mobile.shuxiangjinghu.group.module;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoLauncher;
import com.fanzhou.util.StringUtils;

class ContactClickListener implements View.OnClickListener {

    final GroupDynamicFragment fragment;

    ContactClickListener(GroupDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // fuid wins when both ids are set, and puid goes through the separate uid launcher; if
        // both are blank the tap does nothing.
        if (!StringUtils.isBlank(fragment.fuid)) {
            LoginInfoLauncher.startLoginInfo(fragment.getActivity(), fragment.fuid);
        } else if (!StringUtils.isBlank(fragment.puid)) {
            LoginInfoLauncher.startLoginInfoForUid(fragment.getActivity(), fragment.puid);
        }
    }
}
