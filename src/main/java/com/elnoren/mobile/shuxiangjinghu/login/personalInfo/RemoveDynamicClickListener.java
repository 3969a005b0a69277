/*
 * Dialog button handler bound to one feed item: a click calls PersonDynamicFragment.deleteNote for
 * it, unlike DeleteDynamicClickListener, which calls deleteTopic; the which argument is ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.group.DynamicDataInfo;

class RemoveDynamicClickListener implements android.content.DialogInterface.OnClickListener {
    final PersonDynamicFragment fragment;
    final DynamicDataInfo dataInfo;

    RemoveDynamicClickListener(PersonDynamicFragment fragment, DynamicDataInfo dataInfo) {
        this.fragment = fragment;
        this.dataInfo = dataInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.fragment.deleteNote(this.dataInfo);
    }
}
