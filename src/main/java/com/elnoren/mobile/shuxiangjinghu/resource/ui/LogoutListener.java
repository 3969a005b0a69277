/*
 * Resets the homepage after logout: it reloads data, retitles the header for the current unit, and
 * reloads the avatar.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui;

import com.elnoren.mobile.shuxiangjinghu.login.ui.ExitCallback;

class LogoutListener implements ExitCallback {

    final UnitHomepageFragment fragment;

    LogoutListener(UnitHomepageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onExit() {
        fragment.loadHomeData();
        fragment.updateTitle(fragment.getCurrentUnit());
        // The data is cleared before the view is emptied, so RefreshThread's check that the data
        // is non-null stops a delayed re-show.
        fragment.userFlowerData = null;
        fragment.showUserFlowers(null);
        fragment.loadAvatar();
    }
}
