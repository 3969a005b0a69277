/*
 * After a background task completes, reloads every contact group from ContactManager2 into the
 * activity and redraws the full label list. The task's result object is ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager2;
import com.fanzhou.task.TaskCallback2;

class RemarkLoadTask extends TaskCallback2 {
    final UserRemarkActivity activity;

    RemarkLoadTask(UserRemarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPostExecute(Object data) {
        activity.totalGroups = ContactManager2.getAllGroups();
        activity.refreshTotalLabels();
    }
}
