/*
 * Saves a note off the main thread and then handles the follow-up on the main thread. A note with
 * edit status 2 is not saved and gets none of the follow-up except the sticky NoteMarker event.
 * For a new note, the chosen notebook is recorded in forward history, or a notebook with cid "-1"
 * if none was chosen. After saving, reminders and red packet attachments are handled. If the
 * fragment is finishing, the note is either sent as a commit sync or the activity closes with
 * RESULT_OK.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.app.Activity;
import android.os.AsyncTask;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.group.ui.ForwardHistoryHelper;
import com.elnoren.mobile.shuxiangjinghu.note.Note;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.elnoren.mobile.shuxiangjinghu.note.NoteSyncManager;
import com.elnoren.mobile.shuxiangjinghu.note.wrapper.NoteMarker;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

 class SaveNoteTask extends AsyncTask<Void, Void, Void> {
        final NoteEditFragment fragment;
        final Note note;

        SaveNoteTask(NoteEditFragment fragment, Note note) {
            this.fragment = fragment;
            this.note = note;
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (note.getEditStatus() != 2) {
                fragment.noteManager.saveNote(note);
                if (!fragment.isExistingNote){
                    NoteBook notebook = fragment.notebook;
                    // With no notebook chosen, a notebook with cid "-1" and the root-directory
                    // name is built for the history record; ForwardResultCallback maps this cid
                    // back to no selection.
                    if (notebook == null) {
                        notebook = new NoteBook();
                        notebook.setCid("-1");
                        notebook.setName("根目录");
                        notebook.setOpenedState(0);
                    }
                    new ForwardHistoryHelper().forwardNoteBook(fragment.activity, notebook);
                    // For SOURCE_TYPE_23 the notebook cid of the new note is saved as well, again
                    // "-1" when no notebook is selected.
                    if (fragment.fromSource == ExtraKeys.SOURCE_TYPE_23) {
                        if (fragment.notebook != null) {
                            NoteNavigator.saveNewDynamicNoteBook(fragment.activity, fragment.notebook.getCid());
                        } else {
                            NoteNavigator.saveNewDynamicNoteBook(fragment.activity, "-1");
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // NoteMarker is posted as a sticky event for every note, including status 2, so
            // subscribers that register later still receive it.
            EventBus.getDefault().postSticky(new NoteMarker());
            if (note.getEditStatus() != 2) {
                // activeInstance holds this note's cid after the save and is cleared again below
                // when the fragment is finishing.
                NoteEditFragment.activeInstance = note.getCid();
                fragment.syncReminders();
                fragment.sendRedPacketAttach();
                if (fragment.isFinishing) {
                    NoteEditFragment.activeInstance = null;
                    // Status 0 skips the sync: the activity returns RESULT_OK and closes at once.
                    // Any other status starts a commit sync tagged with a fresh random id kept in
                    // pendingCommitCid, and the loading text switches to note_isending.
                    if (note.getEditStatus() != 0) {
                        fragment.pendingCommitCid = UUID.randomUUID().toString();
                        NoteSyncManager.getInstance(fragment.activity).requestSyncWith(fragment.pendingCommitCid,
                                "type_commit_note", note.getCid());
                        fragment.loadingText.setText(fragment.getString(R.string.note_isending));
                    } else {
                        fragment.activity.setResult(Activity.RESULT_OK);
                        fragment.finishActivity();
                    }
                }
            }
        }
    }
