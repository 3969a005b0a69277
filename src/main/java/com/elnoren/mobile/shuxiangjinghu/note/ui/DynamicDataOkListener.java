/*
 * Dialog button handler that passes the dynamic captured at construction to the fragment's
 * deleteTopic, whatever button index the dialog reports.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.group.DynamicDataInfo;

class DynamicDataOkListener implements DialogInterface.OnClickListener {
    final DynamicListFragment fragment;
    final DynamicDataInfo info;

    DynamicDataOkListener(DynamicListFragment fragment, DynamicDataInfo dynamicDataInfo) {
        this.fragment = fragment;
        info = dynamicDataInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.fragment.deleteTopic(info);
    }
}
