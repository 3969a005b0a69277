package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.widget.RadioGroup;

import com.elnoren.mobile.shuxiangjinghu.R;

class ShareTypeCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final FolderMoveDialog dialog;

    ShareTypeCheckedListener(FolderMoveDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rbPrivate) {
            dialog.shareType = 2;
        } else if (checkedId == R.id.rbPublic) {
            dialog.shareType = 0;
        } else if (checkedId == R.id.rbFriend) {
            dialog.shareType = 3;
        }
    }
}
