package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.note.Note;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.elnoren.mobile.shuxiangjinghu.note.NoteSyncManager;
import com.fanzhou.util.StringUtils;

/**
 * Moves the selected notes and notebooks into the target notebook off the UI thread, then syncs
 * and closes.
 */
class MoveNotesTask extends AsyncTask
{
    final NoteBook targetBook;
    final MoveFolderActivity activity;

    MoveNotesTask(MoveFolderActivity activity, NoteBook targetBook)
    {
        this.activity = activity;
        this.targetBook = targetBook;
    }

    @Override
    protected Object doInBackground(Object params[])
    {
        return moveItems((Void[])params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        onMoveFinished((Void)result);
    }

    @Override
    protected void onPreExecute()
    {
        // Shows the loading view before the background work starts.
        activity.loadingView.setVisibility(View.VISIBLE);
    }

    protected Void moveItems(Void... params)
    {
        // Each note is re-parented by the target's cid and saved one at a time.
        if (activity.selectedNotes != null && !activity.selectedNotes.isEmpty())
        {
            for (int i = 0; i < activity.selectedNotes.size(); i++)
            {
                Note note = activity.selectedNotes.get(i);
                note.setNotebookCid(targetBook.getCid());
                activity.noteManager.updateNote(note, false);
            }

        }
        if (activity.selectedNoteBooks != null)
        {
            for (int j = 0; j < activity.selectedNoteBooks.size(); j++)
            {
                NoteBook notebook = activity.selectedNoteBooks.get(j);
                notebook.setPcid(targetBook.getCid());
                // Sharing state is inherited only when the target has a non-empty cid. Otherwise
                // the moved notebook keeps its own open state and friend groups.
                if (!StringUtils.isEmpty(targetBook.getCid()))
                {
                    notebook.setOpenedState(targetBook.getOpenedState());
                    notebook.setFriendsGroupIds(targetBook.getFriendsGroupIds());
                }
                activity.noteBookManager.updateNoteBook(notebook);
            }

        }
        return null;
    }

    protected void onMoveFinished(Void result)
    {
        // Sync is scheduled once, after all updates are saved. RESULT_OK then tells the caller to
        // reload.
        NoteSyncManager.getInstance(activity).scheduleSync(true);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
