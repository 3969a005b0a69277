/*
 * Handles the two buttons of the fragment's choice popup. Both buttons first dismiss the reminder
 * window; the first then opens the linked page and the second calls the fragment's doNothing.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import com.elnoren.mobile.shuxiangjinghu.note.widget.ChoicePopup;

class ChoiceDialogListener implements ChoicePopup.OnChoiceListener {
        final NoteEditFragment fragment;
        ChoiceDialogListener(NoteEditFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onFirstChoice() {
            fragment.reminderWindow.dismiss();
            fragment.openLinkedPage();
        }

        @Override
        public void onSecondChoice() {
            fragment.reminderWindow.dismiss();
            fragment.doNothing();
        }
    }
