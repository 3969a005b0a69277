/*
 * Reacts to a toggle on the person-center fragment. When redirectIfNotLogin returns true, a switch
 * turned on is pushed back off. With no userProfile loaded, the change is undone and a retry
 * dialog is shown. Otherwise handleSharingSwitch gets 1 for on or 0 for off.
 */
package com.elnoren.mobile.shuxiangjinghu.main.branch;

import android.widget.CompoundButton;

class AccountSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final PersonCenterFragment activity;

    AccountSwitchListener(PersonCenterFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (activity.redirectIfNotLogin()) {
            if (isChecked) {
                activity.setPrivacySwitch(isChecked ? false : true);
            }
        } else if (activity.userProfile == null) {
            activity.setPrivacySwitch(isChecked ? false : true);
            activity.showRetryDialog();
        } else {
            activity.handleSharingSwitch(isChecked ? 1 : 0);
        }
    }
}
