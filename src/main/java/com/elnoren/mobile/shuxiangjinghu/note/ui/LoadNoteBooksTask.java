/*
 * Loads the notebook list off the main thread into the fragment's notebooks field, then sets up
 * the header on the main thread. A non-empty list gets a root entry inserted at index 0. Once
 * loaded, the subtitle gets a down arrow, and taps on the title and subtitle either open the
 * notebook picker or the notebook detail screen, depending on the fragment's source type.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.os.AsyncTask;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.fanzhou.util.ErrorUtils;

import java.util.ArrayList;

 class LoadNoteBooksTask extends AsyncTask<Void, Void, Void> {
        final NoteEditFragment fragment;

        LoadNoteBooksTask(NoteEditFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        protected Void doInBackground(Void... params) {
            fragment.notebooks = new ArrayList<NoteBook>(fragment.notebookManager.getNoteBooks(false));
            if (fragment.notebooks != null && !fragment.notebooks.isEmpty()) {
                NoteBook root = new NoteBook();
                // The root entry has an empty cid and opened state -1, unlike the "-1" cid
                // notebook that SaveNoteTask builds when no notebook is chosen.
                root.setCid("");
                root.setOpenedState(-1);
                root.setName("根目录");
                fragment.notebooks.add(0, root);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Listeners are installed only while the activity is still alive and at least one
            // notebook exists; otherwise this task sets none.
            if (!ErrorUtils.isActivityGone(fragment.activity) && fragment.notebooks != null && fragment.notebooks.size() > 0) {
                fragment.subtitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.blue_ic_down, 0);
                // For SOURCE_TYPE_23 both taps open the notebook picker; for any other source both
                // open the notebook detail screen.
                if (fragment.fromSource == ExtraKeys.SOURCE_TYPE_23) {
                    fragment.titleView.setOnClickListener(new NoteBookPickerClickListener(this));
                    fragment.subtitleView.setOnClickListener(new NoteBookPickerClickListenerAlt(this));
                }else{
                    fragment.titleView.setOnClickListener(new CloseNoteBookPickerListener(this));
                    fragment.subtitleView.setOnClickListener(new CloseNoteBookPickerListenerAlt(this));
                }
            }
        }
    }
