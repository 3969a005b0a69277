package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.group.Group;

/**
 * One listener serves both confirm dialogs. The flag chooses between deleting and dismissing the
 * group at the given position.
 */
class GroupActionClickListener implements android.content.DialogInterface.OnClickListener
{
    final int position;
    final Group group;
    final boolean deleting;
    final NoteGroupListFragment fragment;

    GroupActionClickListener(NoteGroupListFragment fragment, boolean deleting, int position, Group group)
    {
        this.fragment = fragment;
        this.deleting = deleting;
        this.position = position;
        this.group = group;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (deleting)
        {
            fragment.deleteGroup(position, group);
            return;
        } else
        {
            fragment.dismissGroup(position, group);
            return;
        }
    }
}
