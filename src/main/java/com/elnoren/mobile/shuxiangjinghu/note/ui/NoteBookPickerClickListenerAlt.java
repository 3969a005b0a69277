/*
 * Subtitle click handler installed next to the title one for SOURCE_TYPE_23; it passes the tapped
 * subtitle view to showNotebookPicker.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.view.View;

 class NoteBookPickerClickListenerAlt implements View.OnClickListener {
        final LoadNoteBooksTask task;
        NoteBookPickerClickListenerAlt(LoadNoteBooksTask task) {
            this.task = task;
        }

        @Override
        public void onClick(View v) {
            task.fragment.showNotebookPicker(v);
        }
    }
