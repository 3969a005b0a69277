/*
 * Reacts to a successful login: it clears the pending-load flag, shows the last unit in the title
 * and reloads resources. It also re-enables and resets the footer's load-more control and shows
 * each shortcut item that exists. Login start and login error are ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import com.elnoren.mobile.shuxiangjinghu.login.LoginError;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginViewCallback;
import com.elnoren.mobile.shuxiangjinghu.unit.UnitInfo;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

/**
 * 设置账号修改后的接口
 */
class LoginStateListener implements LoginViewCallback {
    
    final MyAndFriendsSubDataFragment fragment;
    LoginStateListener(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onLoginStart() {
    }

    @Override
    public void onLoginSuccess(UnitInfo lastUnit, UserInfo userInfo) {
        // Clearing this lets the next onResourcesLoaded in ResourceLoadCallback run its sync check
        // again.
        fragment.hasPendingLoad = false;
        fragment.updateTitle(lastUnit);
        fragment.loadResources();
        // Load-more is re-enabled here because logout turns it off.
        fragment.footerView.setLoadEnable(true);//显示更多
        fragment.footerView.reset();
        // Each shortcut item may not be created yet, so each is null-checked before it is shown.
        if (fragment.bookmarkItem != null) {
            fragment.bookmarkItem.show();
        }
        if (fragment.cloudItem != null) {
            fragment.cloudItem.show();
        }
        if (fragment.courseItem != null) {
            fragment.courseItem.show();
        }
        if (fragment.systemAppItem != null) {
            fragment.systemAppItem.show();
        }
    }

    @Override
    public void onLoginError(LoginError reason) {
    }
}
