package com.elnoren.mobile.shuxiangjinghu.note.ui;

import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.elnoren.mobile.shuxiangjinghu.note.widget.NoteBookPicker;

 class NoteBookSelectedListener implements NoteBookPicker.OnNoteBookSelectedListener {

        final NoteEditFragment fragment;
        NoteBookSelectedListener(NoteEditFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Stores the selection and shows its name. The notebook must be non-null, since getName is
         * called on it.
         */
        @Override
        public void onNoteBookSelected(NoteBook notebook) {
            fragment.notebook = notebook;
            fragment.titleView.setText(notebook.getName());
        }
    }
