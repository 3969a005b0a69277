package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.widget.RadioGroup;

import com.elnoren.mobile.shuxiangjinghu.R;

class PrivacyCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final CreateFolderActivity activity;

    PrivacyCheckedListener(CreateFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rbPrivate) {
            activity.shareType = 2;
        } else if (checkedId == R.id.rbPublic) {
            activity.shareType = 0;
        } else if (checkedId == R.id.rbFriend) {
            activity.shareType = 3;
        }
    }
}
