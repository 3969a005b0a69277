/*
 * Takes the settings view's shield toggle and report actions and passes them to
 * UserActivesFragment, using the uid or puid of the profile shown there.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import com.fanzhou.util.StringUtils;

class BlacklistSwitchListener implements UserSettingsView.SettingsItemListener {
    final UserActivesFragment fragment;

    BlacklistSwitchListener(UserActivesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShieldChanged(boolean shielded) {
        this.fragment.requestShieldUpdate(this.fragment.profile.getUid(), shielded?1:0);
    }

    @Override
    public void onReport() {
        // An empty puid makes reporting do nothing, and a puid that isn't a decimal int makes
        // parseInt throw NumberFormatException.
        if(!StringUtils.isEmpty(this.fragment.profile.getPuid())) {
            int puid = Integer.parseInt(this.fragment.profile.getPuid());
            this.fragment.openGroupReport("user", puid);
        }

    }
}
