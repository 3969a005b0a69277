package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;

/**
 * Opens a sub-folder through the adapter's listener; the click does nothing when no listener is
 * set.
 */
class SubFolderClickListener implements android.view.View.OnClickListener
{
    final NoteBook book;
    final FolderListAdapter adapter;

    SubFolderClickListener(FolderListAdapter adapter, NoteBook book)
    {
        this.adapter = adapter;
        this.book = book;
    }

    @Override
    public void onClick(View view)
    {
        if (adapter.folderClickListener != null)
        {
            adapter.folderClickListener.onFolderClick(book);
        }
    }
}
