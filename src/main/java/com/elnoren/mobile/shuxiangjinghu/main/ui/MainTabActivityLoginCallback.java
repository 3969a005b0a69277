package com.elnoren.mobile.shuxiangjinghu.main.ui;

import com.elnoren.mobile.shuxiangjinghu.login.LoginError;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginViewCallback;
import com.elnoren.mobile.shuxiangjinghu.main.branch.SettingStatusStore;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceManager;
import com.elnoren.mobile.shuxiangjinghu.unit.UnitInfo;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

class MainTabActivityLoginCallback implements LoginViewCallback {
    final MainTabActivity activity;

    MainTabActivityLoginCallback(MainTabActivity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public void onLoginStart() { }

    @Override
    public void onLoginSuccess(UnitInfo unitInfo, UserInfo userInfo) {
        SettingStatusStore.status = SettingStatusStore.getStatus(activity, LoginManager.getInstance(activity).getCurrentUser().getId());
        activity.initUserData();
        activity.updateLoginViews();
        activity.refreshContent();
        activity.syncUserData();
        ResourceManager.getInstance().loadResources(activity);
        CurrentUserAuthManager.getInstance(activity).loadUserAuth(activity.loaderManager);
        activity.loadStartupData();
    }

    @Override
    public void onLoginError(LoginError loginError) { }
}
