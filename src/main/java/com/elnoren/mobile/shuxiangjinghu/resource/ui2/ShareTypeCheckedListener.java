/*
 * Radio group listener that copies the chosen sharing option into the FolderMoveDialog's shareType
 * field as private, public or friend.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.widget.RadioGroup;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.resource.FolderInfo;

class ShareTypeCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final FolderMoveDialog dialog;

    ShareTypeCheckedListener(FolderMoveDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id outside the three buttons leaves shareType as it was.
        if (checkedId == R.id.rbPrivate) {
            dialog.shareType = FolderInfo.TYPE_PRIVATE;
        } else if (checkedId == R.id.rbPublic) {
            dialog.shareType = FolderInfo.TYPE_PUBLIC;
        } else if (checkedId == R.id.rbFriend) {
            dialog.shareType = FolderInfo.TYPE_FRIEND;
        }
    }
}
