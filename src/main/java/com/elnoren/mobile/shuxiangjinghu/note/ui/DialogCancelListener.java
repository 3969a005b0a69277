/*
 * Dialog button handler that only calls onVoiceDiscarded. Unlike ConditionalSaveListener, it never
 * changes the edit status or stops editing.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
        final NoteEditFragment fragment;
        DialogCancelListener(NoteEditFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            fragment.onVoiceDiscarded();
        }
    }
