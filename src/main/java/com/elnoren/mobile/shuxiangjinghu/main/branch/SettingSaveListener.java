/*
 * Persists a switch change: checked becomes 1 and unchecked 0. The value goes into the shared
 * SettingStatusStore.status field, then is saved to preferences under the key from the activity's
 * settingView.getId().
 */
package com.elnoren.mobile.shuxiangjinghu.main.branch;

import android.widget.CompoundButton;

class SettingSaveListener implements CompoundButton.OnCheckedChangeListener {
    final PersonalSettingActivity activity;

    SettingSaveListener(PersonalSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SettingStatusStore.status = isChecked ? 1 : 0;
        SettingStatusStore.saveStatus(activity.context, activity.settingView.getId(), SettingStatusStore.status);
    }
}
