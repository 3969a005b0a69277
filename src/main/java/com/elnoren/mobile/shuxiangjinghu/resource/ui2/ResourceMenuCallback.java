/*
 * Action menu callback that forwards each menu item to the matching open or start method of the
 * fragment. The invitation code item is the only one with a condition: it sends a user to login
 * first when the login status is 0.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.Intent;

import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.main.ui.ActionMenuCallback;
import com.fanzhou.AppConfig;

class ResourceMenuCallback extends ActionMenuCallback {
    final ResourceHomeFragment fragment;

    ResourceMenuCallback(ResourceHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInvitationCodeClick() {
        // With status 0 the login action starts with animType 2 through the hosting activity, so
        // the result for request code 887 goes to the activity rather than the fragment.
        if (LoginManager.getInstance(fragment.activity).getLoginStatus() == 0) {
            Intent intent = new Intent(AppConfig.ACTION_LOGIN);
            intent.putExtra("animType", 2);
            fragment.getActivity().startActivityForResult(intent, 887);
        } else {
            fragment.openInvitationCode();
        }
    }

    @Override
    public void onCaptureClick() {
        fragment.startCapture();
    }

    @Override
    public void onCreateFolderClick() {
        fragment.openCreateFolder();
    }

    @Override
    public void onBookPageClick() {
        fragment.openBookPage();
    }

    @Override
    public void onAppMarketClick() {
        fragment.openAppMarket();
    }

    @Override
    public void onCreateGroupClick() {
        fragment.openCreateGroup();
    }

    @Override
    public void onCreateCourseClick() {
        fragment.openCreateCourse();
    }

    @Override
    public void onEmptyHook() {
        fragment.emptyHook();
    }
}
