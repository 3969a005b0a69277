/*
 * Title click handler installed by LoadNoteBooksTask for SOURCE_TYPE_23; it passes the tapped view
 * to showNotebookPicker.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.view.View;

 class NoteBookPickerClickListener implements View.OnClickListener {
        final LoadNoteBooksTask task;
        NoteBookPickerClickListener(LoadNoteBooksTask task) {
            this.task = task;
        }

        @Override
        public void onClick(View v) {
            task.fragment.showNotebookPicker(v);
        }
    }
