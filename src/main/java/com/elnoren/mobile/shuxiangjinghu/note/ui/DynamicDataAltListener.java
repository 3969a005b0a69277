/*
 * Dialog button handler that hands the dynamic captured at construction to the fragment's
 * removeNoteDynamic; neither the dialog nor the pressed button index is consulted, so any wired
 * button does this.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.group.DynamicDataInfo;

class DynamicDataAltListener implements DialogInterface.OnClickListener {
    final DynamicListFragment fragment;
    final DynamicDataInfo info;

    DynamicDataAltListener(DynamicListFragment fragment, DynamicDataInfo dynamicDataInfo) {
        this.fragment = fragment;
        info = dynamicDataInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.fragment.removeNoteDynamic(info);
    }
}
