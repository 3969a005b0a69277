package com.elnoren.mobile.shuxiangjinghu.main.ui;

import com.elnoren.mobile.shuxiangjinghu.login.ui.ExitCallback;
import com.elnoren.mobile.shuxiangjinghu.main.branch.SettingStatusStore;

class MainTabActivityLogoutCallback implements ExitCallback {
    final MainTabActivity activity;
    MainTabActivityLogoutCallback(MainTabActivity activityRef){
        this.activity = activityRef;
    }
    @Override
    public void onExit() {
        activity.updateLoginViews();
        CurrentUserAuthManager.getInstance(activity).setCurrentUserAuth(null);
        SettingStatusStore.status = 0;
    }
}
