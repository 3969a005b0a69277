/*
 * Keeps the create-folder activity's share type in step with the privacy radio group, mapping the
 * private, public and friend buttons to the matching folder type.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.widget.RadioGroup;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.resource.FolderInfo;

class PrivacyCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final CreateFolderActivity activity;

    PrivacyCheckedListener(CreateFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checked id, including the -1 the group reports when cleared, leaves the
        // previous share type unchanged.
        if (checkedId == R.id.rbPrivate) {
            activity.shareType = FolderInfo.TYPE_PRIVATE;
        } else if (checkedId == R.id.rbPublic) {
            activity.shareType = FolderInfo.TYPE_PUBLIC;
        } else if (checkedId == R.id.rbFriend) {
            activity.shareType = FolderInfo.TYPE_FRIEND;
        }
    }
}
