/*
 * Keeps the folder-creation activity's permission field in step with the radio group's checked
 * button, writing the activity's field directly on every change.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.widget.RadioGroup;

import com.elnoren.mobile.shuxiangjinghu.R;

class FolderCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    final TopicCreateFolderActivity activity;

    FolderCheckedChangeListener(TopicCreateFolderActivity topicCreateFolderActivity) {
        this.activity = topicCreateFolderActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // 1 = public folder, 2 = private folder
        if (checkedId == R.id.rbPublic) {
            this.activity.permission = 1;
        } else {
            // Any other id lands here and yields 2, including -1, which the radio group reports
            // when its check is cleared.
            this.activity.permission = 2;
        }
    }
}
