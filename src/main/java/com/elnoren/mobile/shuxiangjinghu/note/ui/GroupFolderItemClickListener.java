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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Position 0 maps to folder index 0; every later position maps to index position - 1.
        if (position == 0)
        {
            activity.loadFolderContent(activity.folders.get(position));
        } else
        {
            activity.loadFolderContent(activity.folders.get(position - 1));
        }
    }
}
