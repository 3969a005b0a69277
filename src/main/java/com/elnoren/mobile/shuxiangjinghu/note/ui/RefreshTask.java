/*
 * Calls the fragment's showKeyboardPanel, so that call can be posted to run later on a handler or
 * view.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

 class RefreshTask implements Runnable {
        final NoteEditFragment fragment;
        RefreshTask(NoteEditFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            fragment.showKeyboardPanel();
        }
    }
