/*
 * Dialog button handler that carries one dynamic and deletes it through the fragment when pressed.
 */
package com.elnoren.mobile.shuxiangjinghu.group.module;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.group.DynamicDataInfo;

class DeleteDynamicListener implements DialogInterface.OnClickListener {

    final GroupDynamicFragment fragment;

    final DynamicDataInfo info;

    DeleteDynamicListener(GroupDynamicFragment fragment, DynamicDataInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button index is not checked, so whichever button this listener is attached to
        // performs the delete.
        fragment.deleteDynamic(info);
    }
}
