package com.elnoren.mobile.shuxiangjinghu.note.ui;

import java.util.List;

import com.fanzhou.task.TaskCallback2;

/**
 * Receives loaded note groups and rebuilds the fragment's directory list.
 */
class LoadNotesTask extends TaskCallback2
{
    final NoteGroupListFragment fragment;

    LoadNotesTask(NoteGroupListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onPreExecute()
    {
    }

    @Override
    public void onUpdateProgress(Object... values)
    {
        if (values != null)
        {
            // Cleared first so a repeated progress update does not append duplicate groups.
            fragment.dirGroups.clear();
            // The first argument must be the loaded List.
            List list = (List)values[0];
            fragment.addGroupsFromFolders(list, 0L);
            // The adapter is only touched on the UI thread and while attached, since getActivity()
            // is null otherwise.
            if (fragment.isAdded())
            {
                fragment.getActivity().runOnUiThread(new RefreshAdapterRunnable(this));
            }
        }
    }

    @Override
    public void onPostExecute(Object result)
    {
        // Resets the loading flag whether or not any progress was delivered.
        fragment.loading = false;
    }
}
