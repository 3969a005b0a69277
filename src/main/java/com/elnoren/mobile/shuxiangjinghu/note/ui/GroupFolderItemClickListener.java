package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.view.View;
import android.widget.AdapterView;

class GroupFolderItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
    final MoveGroupToFolderActivity activity;

    GroupFolderItemClickListener(MoveGroupToFolderActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // Position 0 maps to folder index 0; every later position maps to index i - 1.
        if (i == 0)
        {
            activity.loadFolderContent(activity.folders.get(i));
        } else
        {
            activity.loadFolderContent(activity.folders.get(i - 1));
        }
    }
}
