package com.elnoren.mobile.shuxiangjinghu.note.ui;

import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.elnoren.mobile.shuxiangjinghu.note.widget.NoteBookPicker;

 class NoteBookSelectedListener implements NoteBookPicker.OnNoteBookSelectedListener {

        final NoteEditFragment fragment;
        NoteBookSelectedListener(NoteEditFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Stores the selection and shows it in the header: its share label in the title and its
         * name in the subtitle.
         */
        @Override
        public void onNoteBookSelected(NoteBook notebook) {
            fragment.notebook = notebook;
            fragment.updateNotebookHeader();
        }
    }
