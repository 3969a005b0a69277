/*
 * Dialog button handler bound to one feed item: whichever button it is attached to, a click asks
 * PersonDynamicFragment.deleteTopic to delete that item, and the which argument is ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.group.DynamicDataInfo;

class DeleteDynamicClickListener implements android.content.DialogInterface.OnClickListener {
    final PersonDynamicFragment fragment;
    final DynamicDataInfo dataInfo;

    DeleteDynamicClickListener(PersonDynamicFragment fragment, DynamicDataInfo dataInfo) {
        this.fragment = fragment;
        this.dataInfo = dataInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.fragment.deleteTopic(this.dataInfo);
    }
}
