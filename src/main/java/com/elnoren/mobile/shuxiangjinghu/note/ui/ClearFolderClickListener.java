package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.view.View;

/**
 * Moves the group with a null folder rather than one from the list.
 */
class ClearFolderClickListener implements android.view.View.OnClickListener
{
    final MoveGroupToFolderActivity activity;

    ClearFolderClickListener(MoveGroupToFolderActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.loadFolderContent(null);
    }
}
