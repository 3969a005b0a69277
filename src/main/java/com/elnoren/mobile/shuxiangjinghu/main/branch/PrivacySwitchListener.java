/*
 * Turns a privacy switch change into a save on the personal-setting activity: checked maps to 1
 * and unchecked to 0. savePrivacy is skipped when AppConfig.privacyStatus already holds that
 * value, avoiding a repeated save.
 */
package com.elnoren.mobile.shuxiangjinghu.main.branch;

import android.widget.CompoundButton;

import com.fanzhou.AppConfig;

class PrivacySwitchListener implements CompoundButton.OnCheckedChangeListener {
    final PersonalSettingActivity activity;

    PrivacySwitchListener(PersonalSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (AppConfig.privacyStatus != 1) {
                activity.savePrivacy(1);
            }
        } else if (AppConfig.privacyStatus != 0) {
            activity.savePrivacy(0);
        }
    }
}
