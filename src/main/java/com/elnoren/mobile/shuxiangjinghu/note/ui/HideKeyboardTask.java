/*
 * Hides the soft keyboard from whichever view currently has focus in the activity; if no view has
 * focus, it does nothing.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.view.View;

 class HideKeyboardTask implements Runnable {
        final NoteEditFragment fragment;
        HideKeyboardTask(NoteEditFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            View leaf = fragment.activity.getCurrentFocus();
            if (leaf != null) {
                fragment.hideSoftInput(leaf);
            }
        }
    }
