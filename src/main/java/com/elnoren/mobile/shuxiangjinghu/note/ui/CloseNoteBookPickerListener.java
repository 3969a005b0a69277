/*
 * Click handler that LoadNoteBooksTask puts on the title when the source is not SOURCE_TYPE_23; a
 * tap opens the notebook detail screen.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.view.View;

 class CloseNoteBookPickerListener implements View.OnClickListener {
        final LoadNoteBooksTask task;
        CloseNoteBookPickerListener(LoadNoteBooksTask task) {
            this.task = task;
        }

        @Override
        public void onClick(View v) {
            task.fragment.openNotebookDetail();
        }
    }
