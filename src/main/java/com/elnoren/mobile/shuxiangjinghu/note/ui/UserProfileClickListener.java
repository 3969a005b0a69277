/*
 * Opens a profile from the fragment's stored uids: ownerUid wins and goes to startLoginInfoForUid,
 * and publisherUid is used through startLoginInfo only when ownerUid is empty.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoLauncher;
import com.fanzhou.util.StringUtils;

class UserProfileClickListener implements View.OnClickListener {
    final DynamicListFragment fragment;

    UserProfileClickListener(DynamicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!StringUtils.isEmpty(this.fragment.ownerUid)) {
            LoginInfoLauncher.startLoginInfoForUid(this.fragment.activity, this.fragment.ownerUid);
        } else if (!StringUtils.isEmpty(this.fragment.publisherUid)) {
            LoginInfoLauncher.startLoginInfo(this.fragment.activity, this.fragment.publisherUid);
        }
    }
}
