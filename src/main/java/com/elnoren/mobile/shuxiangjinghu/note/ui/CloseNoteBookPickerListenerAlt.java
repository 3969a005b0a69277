/*
 * Subtitle click handler that LoadNoteBooksTask installs next to the title one when the source is
 * not SOURCE_TYPE_23; a tap opens the notebook detail screen.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.view.View;

 class CloseNoteBookPickerListenerAlt implements View.OnClickListener {
        final LoadNoteBooksTask task;
        CloseNoteBookPickerListenerAlt(LoadNoteBooksTask task) {
            this.task = task;
        }

        @Override
        public void onClick(View v) {
            task.fragment.openNotebookDetail();
        }
    }
