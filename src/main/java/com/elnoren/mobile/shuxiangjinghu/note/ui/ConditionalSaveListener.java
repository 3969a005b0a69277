/*
 * Dialog button handler that always calls onVoiceDiscarded on the fragment. Only when it was built
 * with saveAfter true does it then end editing through stopEditing.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.DialogInterface;

class ConditionalSaveListener implements DialogInterface.OnClickListener {
        final NoteEditFragment fragment;
        final boolean saveAfter;
        ConditionalSaveListener(NoteEditFragment fragment, boolean saveAfter) {
            this.fragment = fragment;
            this.saveAfter = saveAfter;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            fragment.onVoiceDiscarded();
            if (saveAfter) {
                // Edit status 5 is set back to 1 before stopEditing runs; every other status is
                // left unchanged.
                if (fragment.note.getEditStatus() == 5) {
                    fragment.note.setEditStatus(1);
                }
                fragment.stopEditing();
            }
        }
    }
